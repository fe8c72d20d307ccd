package com.ralderia.home.local;

import com.ralderia.view.slider.SliderLayout;

/**
 * A touch outside the create menu closes it.
 */
class CreatePopupOutsideTouchListener implements SliderLayout.OutsideTouchListener {
    final LocalHomePage owner;

    CreatePopupOutsideTouchListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onOutsideTouch() {
        owner.dismissCreatePopups();
    }
}
