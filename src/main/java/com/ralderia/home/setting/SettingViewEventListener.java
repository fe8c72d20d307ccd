package com.ralderia.home.setting;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.ViewEventListener;

/**
 * Each time the settings page comes to the front it shows the values again, since settings
 * screens opened from it (volume keys, data collection) may have changed them.
 */
class SettingViewEventListener implements ViewEventListener {
    final SettingPanel owner;

    SettingViewEventListener(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onViewShown(int viewId) {
        if (AppContext.getInstance().getHomeController().getCurrentPage() != owner || owner.cpdfCollectBy == null) {
            return;
        }
        owner.setVolumeKeyText(AppContext.getInstance().getSettings().getVolumeKeyMode());
        owner.cpdfCollectBy.setText(owner.getCpdfCollectText(AppContext.getInstance().getSettings().getCpdfCollectType()));
    }
}
