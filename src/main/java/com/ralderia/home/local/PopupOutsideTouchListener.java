package com.ralderia.home.local;

import com.ralderia.view.slider.SliderLayout;

/**
 * A touch outside the file menu closes it.
 */
class PopupOutsideTouchListener implements SliderLayout.OutsideTouchListener {
    final LocalHomePage owner;

    PopupOutsideTouchListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onOutsideTouch() {
        owner.dismissPopups();
    }
}
