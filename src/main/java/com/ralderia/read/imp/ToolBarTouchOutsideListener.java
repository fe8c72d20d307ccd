package com.ralderia.read.imp;

import com.ralderia.view.slider.SliderLayout;

/**
 * A touch outside the view bar closes it.
 */
class ToolBarTouchOutsideListener implements SliderLayout.OutsideTouchListener {
    final ReadMainFrame owner;

    ToolBarTouchOutsideListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onOutsideTouch() {
        owner.dismissViewBar();
    }
}
