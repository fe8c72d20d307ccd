package com.ralderia.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Base of the program's dialogs: an android.app.Dialog around a root view that subclasses fill.
 */
public class UIDialog extends Dialog {

    protected final Context context;
    protected final FrameLayout rootView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean fullScreen;

    public UIDialog(Context context) {
        this(context, 0);
    }

    public UIDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        super.setContentView(rootView);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The dialog itself, for callers that hand it to code taking a Dialog. */
    public Dialog getDialog() {
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    /** Replaces what the dialog shows. */
    @Override
    public void setContentView(View view) {
        rootView.removeAllViews();
        if (view == null)
            return;
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        rootView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setWidth(int width) {
        this.width = width;
        applySize();
    }

    public void setHeight(int height) {
        this.height = height;
        applySize();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        applySize();
    }

    protected void applySize() {
        Window window = getWindow();
        if (window == null)
            return;
        if (fullScreen)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        else
            window.setLayout(width, height);
    }

    @Override
    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        super.show();
        applySize();
        com.ralderia.view.popup.PopupManager.getInstance().add(this);
    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }

    /** Animation of the window in milliseconds; 0 shows and hides it at once. */
    public void setAnimationDuration(long duration) {
        Window window = getWindow();
        if (window != null && duration == 0)
            window.setWindowAnimations(0);
    }

    protected static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
