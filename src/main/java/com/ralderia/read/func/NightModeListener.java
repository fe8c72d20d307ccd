/*
 * Maps the night-mode switch value to BrightnessModule.nightMode and saves it to settings. True
 * gives 0 (normal); false gives 1 (night) and also logs two analytics events. Only type 2 is
 * handled.
 */
package com.ralderia.read.func;

import com.ralderia.statistic.StatisticManager;
import com.ralderia.app.AppContext;
import com.ralderia.view.propertybar.ColorPalette;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class NightModeListener implements ColorPalette.ColorCallback {

    final BrightnessModule owner;

    NightModeListener(BrightnessModule owner) {
        this.owner = owner;
    }

    public void onValueChanged(int type, Object value) {
        if (type == 2) {    //夜间模式开关
            // The cast requires a Boolean. NightModeSwitchListener passes !isChecked, so a checked
            // switch arrives as false and turns night mode on.
            if ((Boolean) value)
                owner.nightMode = 0;
            else {
                owner.nightMode = 1;
                String eventId = "New_DocumentReadingPage_Bottom_ReadingMenu_Click_NightMode";
                UmengAnalytics.getInstance().onEvent(eventId);
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_NightMode");
            }
            owner.app.getSettings().setNightMode(owner.nightMode);
        }
    }
}
