package com.ralderia.app.frame;

import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

/**
 * A forced update can't be put off: closing its dialog closes the app.
 */
class ForceUpdateCloseListener implements CommonAlertDialog.CancelClickCallback {
    final AppActivity activity;

    ForceUpdateCloseListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
        activity.finish();
    }
}
