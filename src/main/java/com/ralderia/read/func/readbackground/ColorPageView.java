package com.ralderia.read.func.readbackground;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralderia.app.AppContext;

/**
 * One tab of the custom colour dialog: a gradient picker showing the colour chosen so far.
 */
class ColorPageView {
    private final FrameLayout contentView;
    private final GradientColorPicker picker;

    ColorPageView() {
        Context context = AppContext.getInstance().getApplicationContext();
        contentView = new FrameLayout(context);
        picker = new GradientColorPicker(context);
        contentView.addView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    View getContentView() {
        return contentView;
    }

    /**
     * Starts the picker on color. The dialog passes the page's current colour as both color and
     * original, so until the user picks, the page keeps it.
     */
    void setColors(int color, int original) {
        picker.setColor(color != 0 ? color : original);
    }

    /** The colour picked, opaque. */
    int getSelectedColor() {
        return picker.getColor();
    }
}
