package com.ralderia.app.frame;

import com.calrilin.userinfo.entity.UpdateEntity;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

/**
 * "Update now": installs the downloaded package or fetches it (see AppActivity.installOrDownload).
 */
class UpdateConfirmListener implements CommonAlertDialog.OkClickCallback {
    final AppActivity activity;
    final UpdateEntity updateEntity;
    final CommonAlertDialog dialog;

    UpdateConfirmListener(AppActivity activity, UpdateEntity updateEntity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.updateEntity = updateEntity;
        this.dialog = dialog;
    }

    @Override
    public void onOkClick() {
        activity.installOrDownload(updateEntity, dialog);
    }
}
