package com.ralderia.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a menu: an icon and a text, with optional views before and after them (for example
 * a check mark), or a caller's own view. Choosing it tells its listener.
 */
public class ToolItem {

    private final int id;
    private final LinearLayout view;
    private ImageView iconView;
    private TextView textView;
    private View endView;
    private ToolItemClickListener listener;
    private View.OnClickListener chosenListener;
    private String tag;
    private View notificationMark;

    /** Height in pixels of a menu row: 48 dp. */
    public static int getItemHeight() {
        return (int) (48 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public ToolItem(Context context, int id, String text, int iconRes, ToolItemClickListener listener) {
        this(context, id, text, iconRes, null, null, listener);
    }

    public ToolItem(Context context, int id, String text, Drawable icon, ToolItemClickListener listener) {
        this(context, id, text, 0, null, null, listener);
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    /**
     * @param startView shown before the icon, or null
     * @param endView   shown after the text, or null
     */
    public ToolItem(Context context, int id, String text, int iconRes, View startView, View endView, ToolItemClickListener listener) {
        this.id = id;
        this.listener = listener;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = getItemHeight() / 3;
        view.setPadding(pad, 0, pad, 0);
        view.setMinimumHeight(getItemHeight());

        if (startView != null)
            addChild(startView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView = new ImageView(context);
        if (iconRes != 0)
            iconView.setImageResource(iconRes);
        else
            iconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = pad;
        view.addView(iconView, iconParams);

        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(15);
        // two lines at most: a text that the end view leaves too little room for wraps rather than being cut
        textView.setMaxLines(2);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (endView != null) {
            this.endView = endView;
            addChild(endView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setOnClickListener(new RowClick(this));
    }

    /** A row that shows a caller's own view, such as a palette. */
    public ToolItem(int id, View customView) {
        this.id = id;
        view = new LinearLayout(customView.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        addChild(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addChild(View child, LinearLayout.LayoutParams params) {
        if (child.getParent() instanceof ViewGroup)
            ((ViewGroup) child.getParent()).removeView(child);
        view.addView(child, params);
    }

    public int getId() {
        return id;
    }

    /** A key the owner keeps with the item, such as the kind of object it stands for. */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public View getView() {
        return view;
    }

    public String getText() {
        return textView == null ? "" : textView.getText().toString();
    }

    public void setText(String text) {
        if (textView != null)
            textView.setText(text);
    }

    public void setOnItemClickListener(ToolItemClickListener listener) {
        this.listener = listener;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
        for (int i = 0; i < view.getChildCount(); i++)
            view.getChildAt(i).setEnabled(enabled);
    }

    public boolean isEnabled() {
        return view.isEnabled();
    }

    /** Marks the row chosen; a view given after the text (such as a check mark) follows it. */
    public void setSelected(boolean selected) {
        view.setSelected(selected);
        if (endView != null)
            endView.setSelected(selected);
    }

    public boolean isSelected() {
        return view.isSelected();
    }

    public void setBackground(Drawable background) {
        view.setBackground(background);
    }

    /** Shows or hides a red dot at the end of the row that tells of something new behind it. */
    public void setHasNotification(boolean has) {
        if (notificationMark == null) {
            if (!has)
                return;
            int size = getItemHeight() / 6;
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            notificationMark = new View(view.getContext());
            notificationMark.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            view.addView(notificationMark, params);
        }
        notificationMark.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    public boolean hasNotification() {
        return notificationMark != null && notificationMark.getVisibility() == View.VISIBLE;
    }

    /** Set by the menu that shows the item, to hear that the item was chosen. */
    void setChosenListener(View.OnClickListener listener) {
        chosenListener = listener;
    }

    void onClick() {
        if (!view.isEnabled())
            return;
        if (listener != null)
            listener.onItemClick(this);
        if (chosenListener != null)
            chosenListener.onClick(view);
    }

    static class RowClick implements View.OnClickListener {
        final ToolItem item;

        RowClick(ToolItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            item.onClick();
        }
    }
}
