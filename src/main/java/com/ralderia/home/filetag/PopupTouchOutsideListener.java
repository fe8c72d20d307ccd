package com.ralderia.home.filetag;

import com.ralderia.view.slider.SliderLayout;

/**
 * A touch outside the file's menu closes it.
 */
class PopupTouchOutsideListener implements SliderLayout.OutsideTouchListener {
    final LibraryView owner;

    PopupTouchOutsideListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void onOutsideTouch() {
        owner.dismissPopups();
    }
}
