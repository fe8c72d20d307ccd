package com.ralderia.view.tip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralderia.app.AppContext;

/**
 * One-time hints: each tip has an id and a text, and is shown once per install, until the user
 * taps it or the screen hides it.
 */
public final class TipManager {

    private static final String PREFS = "view_tips";

    private static TipManager instance;

    private final SparseArray<String> texts = new SparseArray<>();
    private PopupWindow window;

    public static synchronized TipManager getInstance() {
        if (instance == null)
            instance = new TipManager();
        return instance;
    }

    private TipManager() {
    }

    /** Gives the text a tip shows. */
    public void registerTip(int id, String text) {
        texts.put(id, text);
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean wasShown(int id) {
        return prefs().getBoolean("tip_" + id, false);
    }

    /**
     * Shows the tip below the anchor, or at the bottom of the main screen when the anchor is null.
     * A tip without text, or one shown before, is not shown.
     */
    public void showTip(int id, View anchor) {
        String text = texts.get(id);
        if (text == null || wasShown(id))
            return;
        Activity activity = AppContext.getInstance().getMainActivity();
        if (activity == null || activity.isFinishing())
            return;
        hideTip();
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundColor(0xE5333333);
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        view.setOnClickListener(new HideClick(this));
        if (anchor != null)
            window.showAsDropDown(anchor);
        else
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, pad * 6);
        prefs().edit().putBoolean("tip_" + id, true).apply();
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void hideTip() {
        if (window != null && window.isShowing())
            window.dismiss();
        window = null;
    }

    static class HideClick implements View.OnClickListener {
        final TipManager manager;

        HideClick(TipManager manager) {
            this.manager = manager;
        }

        @Override
        public void onClick(View v) {
            manager.hideTip();
        }
    }
}
