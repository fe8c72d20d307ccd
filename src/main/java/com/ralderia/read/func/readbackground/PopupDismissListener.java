/*
 * Closes the module's color popup when a touch lands outside its slider, but only if the popup is
 * showing.
 */
package com.ralderia.read.func.readbackground;

import com.ralderia.view.slider.SliderLayout;

class PopupDismissListener implements SliderLayout.OutsideTouchListener {
    final PageColorModule host;

    PopupDismissListener(PageColorModule pageColorModule) {
        host = pageColorModule;
    }

    @Override
    public void onOutsideTouch() {
        if (host.popupWindow.isShowing()) {
            host.popupWindow.dismiss();
        }
    }
}
