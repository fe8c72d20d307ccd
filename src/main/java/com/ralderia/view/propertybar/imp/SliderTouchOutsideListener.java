package com.ralderia.view.propertybar.imp;

import com.ralderia.view.slider.SliderLayout;

/**
 * A touch beside the phone property bar closes it.
 */
class SliderTouchOutsideListener implements SliderLayout.OutsideTouchListener {
    final AnnotPropertyBar bar;

    SliderTouchOutsideListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onOutsideTouch() {
        bar.reset();
    }
}
