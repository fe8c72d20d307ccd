/*
 * Value callback shared by the screen-lock tool item and switch. Only code 7 does anything: it
 * opens a ScreenOrientationDialog preselected with getOrientationMode's result and logs two
 * analytics events. The value passed in, null from the tool item or a Boolean from the switch, is
 * never read.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.propertybar.ColorPalette;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class ScreenLockItemListener implements ColorPalette.ColorCallback {
    final ScreenLockModule owner;

    ScreenLockItemListener(ScreenLockModule screenLockModule) {
        this.owner = screenLockModule;
    }

    @Override
    public void onValueChanged(int i, Object obj) {
        if (7 == i) {
            ScreenOrientationDialog dialog = new ScreenOrientationDialog(this.owner.readApp.getMainFrame().getActivity());
            dialog.setSelectedMode(this.owner.getOrientationMode());
            // The dialog's choice is delivered to ScreenLockItemClickListener, which receives both
            // this listener and the dialog.
            dialog.setOnModeSelectedListener(new ScreenLockItemClickListener(this, dialog));
            dialog.show();
            UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_ReadingMenu_Tap_LockScreen");
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_SCREEN_LOCK");
        }
    }
}
