package com.ralderia.home.setting;

import com.ralderia.module.sharedreview.SR_DialogFragment;

/**
 * The shared-review identity dialog closed: the settings page shows the identity now stored.
 */
class IdentityDialogListener implements SR_DialogFragment.IdentityCallback {
    final SettingPanel owner;

    IdentityDialogListener(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result) {
        owner.refreshSharedReview();
    }
}
