package com.ralderia.app.frame;

import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

/**
 * Closing the dialog of an optional update puts the update off: the dialog goes away.
 */
class UpdateCloseListener implements CommonAlertDialog.CancelClickCallback {
    final AppActivity activity;
    final CommonAlertDialog dialog;

    UpdateCloseListener(AppActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancelClick() {
        dialog.dismiss();
    }
}
