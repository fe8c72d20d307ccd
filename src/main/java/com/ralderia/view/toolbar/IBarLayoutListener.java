package com.ralderia.view.toolbar;

/**
 * Told by a bar's root view after each measure and layout pass.
 */
public interface IBarLayoutListener {

    void onBarLayout(int left, int top, int right, int bottom);

    void onMeasured(int widthMeasureSpec, int heightMeasureSpec);
}
