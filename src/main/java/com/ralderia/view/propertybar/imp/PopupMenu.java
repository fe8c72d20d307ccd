package com.ralderia.view.propertybar.imp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.propertybar.PropertyBarController;

import java.util.ArrayList;

/**
 * The menu shown next to a selected annotation or text: a row of commands, each an item id.
 * Choosing one tells the listener the id. The reader shares one instance.
 */
public class PopupMenu implements PropertyBarController {

    /** Item ids with a label of their own. */
    public static final int ITEM_COPY = 1;
    public static final int ITEM_DELETE = 2;
    public static final int ITEM_COMMENT = 3;
    public static final int ITEM_EDIT = 5;
    public static final int ITEM_STYLE = 6;
    public static final int ITEM_HIGHLIGHT = 7;
    public static final int ITEM_UNDERLINE = 8;
    public static final int ITEM_STRIKEOUT = 9;
    public static final int ITEM_SQUIGGLY = 10;
    public static final int ITEM_NOTE = 11;
    public static final int ITEM_SIGNATURE = 12;
    public static final int ITEM_PENCIL = 13;
    public static final int ITEM_READ_ALOUD = 17;
    public static final int ITEM_SELECT_ALL = 21;
    public static final int ITEM_ROTATE = 22;
    public static final int ITEM_REPLACE = 23;
    public static final int ITEM_REPLACE_FROM_FILE = 24;
    public static final int ITEM_ROTATE_CLOCKWISE = 25;
    public static final int ITEM_ROTATE_COUNTER_CLOCKWISE = 26;
    public static final int ITEM_FROM_ALBUM = 27;
    public static final int ITEM_FROM_CAMERA = 28;
    public static final int ITEM_ADD_IMAGE = 29;
    public static final int ITEM_ADD_TEXT = 30;
    public static final int ITEM_RECORD = 34;
    public static final int ITEM_CHOOSE_AUDIO = 35;
    public static final int ITEM_CHOOSE_VIDEO = 36;
    public static final int ITEM_SPEAK = 39;
    public static final int ITEM_SPEAK_ALL = 40;
    public static final int ITEM_APPLY = 41;

    /** What show(int, String, Callback) does with the text. */
    public static final int LOOKUP_SEARCH = 0;
    public static final int LOOKUP_TRANSLATE = 1;

    /** Told how a translation or look-up went. */
    public interface Callback {
        /** Hook: whether an app took the text. */
        default void onDone(boolean handled) {
        }
    }

    private static PopupMenu instance;

    private final LinearLayout panel;
    private final PopupWindow window;
    private final ArrayList<Integer> items = new ArrayList<>();
    private final SparseArray<String> labels = new SparseArray<>();
    private IndexCallback listener;
    private RectF anchor;
    private boolean visible = true;
    private boolean arrowVisible = true;

    public static synchronized PopupMenu getInstance() {
        if (instance == null)
            instance = new PopupMenu();
        return instance;
    }

    /** A menu of its own, for callers that show it beside the shared one. */
    public static PopupMenu create() {
        return new PopupMenu();
    }

    private PopupMenu() {
        android.content.Context context = AppContext.getInstance().getApplicationContext();
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xF0333333);
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        panel.setBackground(background);
        window = new PopupWindow(panel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setClippingEnabled(true);

        labels.put(ITEM_COPY, AppResource.getString("fx_string_copy", R.string.fx_string_copy));
        labels.put(ITEM_DELETE, AppResource.getString("fx_string_delete", R.string.fx_string_delete));
        labels.put(ITEM_COMMENT, AppResource.getString("fx_string_comment", R.string.fx_string_comment));
        labels.put(ITEM_EDIT, AppResource.getString("fx_string_edit", R.string.fx_string_edit));
        labels.put(ITEM_STYLE, AppResource.getString("fx_string_setting", R.string.fx_string_setting));
        labels.put(ITEM_HIGHLIGHT, AppResource.getString("fx_string_highlight", R.string.fx_string_highlight));
        labels.put(ITEM_UNDERLINE, AppResource.getString("fx_string_underline", R.string.fx_string_underline));
        labels.put(ITEM_STRIKEOUT, AppResource.getString("fx_string_strickout", R.string.fx_string_strickout));
        labels.put(ITEM_SQUIGGLY, AppResource.getString("fx_string_squiggly", R.string.fx_string_squiggly));
        labels.put(ITEM_NOTE, AppResource.getString("fx_string_note", R.string.fx_string_note));
        labels.put(ITEM_SIGNATURE, AppResource.getString("added_module_add_signature", R.string.added_module_add_signature));
        labels.put(ITEM_PENCIL, AppResource.getString("annot_tool_display_name_pencil", R.string.annot_tool_display_name_pencil));
        labels.put(ITEM_READ_ALOUD, AppResource.getString("rd_tts_speak", R.string.rd_tts_speak));
        labels.put(ITEM_SELECT_ALL, AppResource.getString("fx_string_select_all", R.string.fx_string_select_all));
        labels.put(ITEM_ROTATE, AppResource.getString("fs_string_rotate", R.string.fs_string_rotate));
        labels.put(ITEM_REPLACE, AppResource.getString("added_module_replace", R.string.added_module_replace));
        labels.put(ITEM_REPLACE_FROM_FILE, AppResource.getString("added_module_replace_from_file", R.string.added_module_replace_from_file));
        labels.put(ITEM_ROTATE_CLOCKWISE, AppResource.getString("added_module_rotate_clockwise", R.string.added_module_rotate_clockwise));
        labels.put(ITEM_ROTATE_COUNTER_CLOCKWISE, AppResource.getString("added_module_rotate_counter_clockwise", R.string.added_module_rotate_counter_clockwise));
        labels.put(ITEM_FROM_ALBUM, AppResource.getString("added_module_from_album", R.string.added_module_from_album));
        labels.put(ITEM_FROM_CAMERA, AppResource.getString("added_module_from_camera", R.string.added_module_from_camera));
        labels.put(ITEM_ADD_IMAGE, AppResource.getString("added_module_add_image", R.string.added_module_add_image));
        labels.put(ITEM_ADD_TEXT, AppResource.getString("added_module_add_text", R.string.added_module_add_text));
        labels.put(ITEM_RECORD, AppResource.getString("added_module_record", R.string.added_module_record));
        labels.put(ITEM_CHOOSE_AUDIO, AppResource.getString("create_multimedia_choose_audio", R.string.create_multimedia_choose_audio));
        labels.put(ITEM_CHOOSE_VIDEO, AppResource.getString("create_multimedia_choose_video", R.string.create_multimedia_choose_video));
        labels.put(ITEM_SPEAK, AppResource.getString("rd_tts_speak", R.string.rd_tts_speak));
        labels.put(ITEM_SPEAK_ALL, AppResource.getString("rd_tts_speak_title", R.string.rd_tts_speak_title));
        labels.put(ITEM_APPLY, AppResource.getString("fx_string_apply", R.string.fx_string_apply));
    }

    private String labelOf(int item) {
        String label = labels.get(item);
        return label != null ? label : String.valueOf(item);
    }

    @Override
    public void setItems(ArrayList<Integer> items) {
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
        rebuild();
    }

    private void rebuild() {
        panel.removeAllViews();
        android.content.Context context = panel.getContext();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int item : items) {
            TextView button = new TextView(context);
            button.setText(labelOf(item));
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(new ItemClick(this, item));
            panel.addView(button);
        }
    }

    @Override
    public void setListener(IndexCallback callback) {
        listener = callback;
    }

    void onItemClick(int item) {
        if (listener != null)
            listener.onSelect(item);
    }

    @Override
    public void showAt(RectF rect) {
        anchor = new RectF(rect);
        if (!visible || items.isEmpty())
            return;
        Activity activity = AppContext.getInstance().getMainActivity();
        if (activity == null || activity.isFinishing())
            return;
        int[] place = place(rect);
        if (window.isShowing())
            window.update(place[0], place[1], -1, -1);
        else {
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, place[0], place[1]);
            com.ralderia.view.popup.PopupManager.getInstance().add(window);
        }
    }

    /** Above the rectangle, or below it when there is no room above. */
    private int[] place(RectF rect) {
        panel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = panel.getMeasuredWidth();
        int h = panel.getMeasuredHeight();
        int gap = arrowVisible ? h / 4 : 0;
        int x = (int) (rect.centerX() - w / 2f);
        int y = (int) (rect.top - h - gap);
        if (y < 0)
            y = (int) (rect.bottom + gap);
        return new int[]{Math.max(0, x), y};
    }

    /** Shows the menu at the rectangle, or moves it there when it shows. */
    public void setAnchor(RectF rect) {
        showAt(rect);
    }

    @Override
    public void updateRect(RectF rect) {
        anchor = new RectF(rect);
        if (window.isShowing()) {
            int[] place = place(rect);
            window.update(place[0], place[1], -1, -1);
        }
    }

    @Override
    public void hide() {
        if (window.isShowing())
            window.dismiss();
    }

    @Override
    public boolean isShowing() {
        return window.isShowing();
    }

    /** An invisible menu keeps its place and items but stays off the screen until shown again. */
    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible)
            hide();
        else if (anchor != null)
            showAt(anchor);
    }

    @Override
    public void setArrowVisible(boolean visible) {
        arrowVisible = visible;
    }

    @Override
    public View getPanel() {
        return panel;
    }

    /**
     * Hands the text to an app that translates it or looks it up.
     *
     * @param type LOOKUP_TRANSLATE or LOOKUP_SEARCH
     */
    public void show(int type, String text, Callback callback) {
        Intent intent;
        if (type == LOOKUP_TRANSLATE) {
            intent = new Intent(Intent.ACTION_TRANSLATE);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        } else {
            intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra(android.app.SearchManager.QUERY, text);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean handled = true;
        try {
            AppContext.getInstance().getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            handled = false;
        }
        if (callback != null)
            callback.onDone(handled);
    }

    static class ItemClick implements View.OnClickListener {
        final PopupMenu menu;
        final int item;

        ItemClick(PopupMenu menu, int item) {
            this.menu = menu;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            menu.onItemClick(item);
        }
    }
}
