package com.ralderia.home.setting;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.StateEventListener;

/**
 * Back in the normal state (state 1) the settings page shows the values again, since they may
 * have been changed meanwhile (the volume keys, data collection, the shared-review identity).
 */
class SettingStateListener implements StateEventListener {
    final SettingPanel owner;

    SettingStateListener(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (newState != 1 || owner.cpdfCollectBy == null) {
            return;
        }
        owner.setVolumeKeyText(AppContext.getInstance().getSettings().getVolumeKeyMode());
        owner.cpdfCollectBy.setText(owner.getCpdfCollectText(AppContext.getInstance().getSettings().getCpdfCollectType()));
        owner.refreshSharedReview();
    }
}
