/*
 * Handles the OK button of a permission dialog shown by PermissionHelper. It carries every
 * argument of the original request, so pressing OK can either repeat that request unchanged or
 * send the user to the app's system settings.
 */
package com.lantelix.commonlibrary.utils;

import android.support.v4.app.FragmentActivity;

import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

final class PermissionDialogListener implements CommonAlertDialog.OkClickCallback {

    /**
     * This dialog is the same one the listener is attached to, so that onOkClick can dismiss it.
     */
    final CommonAlertDialog dialog;
    final int requestCode;
    final FragmentActivity activity;
    final PermissionHelper.PermissionCallback callback;
    final String title;
    final String allowMessage;
    final String settingMessage;
    final String[] permissions;


    PermissionDialogListener(CommonAlertDialog dialog, int requestCode, FragmentActivity activity, PermissionHelper.PermissionCallback callback, String title, String allowMessage, String settingMessage, String[] permissions) {
        this.dialog = dialog;
        this.requestCode = requestCode;
        this.activity = activity;
        this.callback = callback;
        this.title = title;
        this.allowMessage = allowMessage;
        this.settingMessage = settingMessage;
        this.permissions = permissions;
    }

    @Override
    public void onOkClick() {
        dialog.dismiss();
        // An allow dialog starts a new request with the same arguments. If the user denies again,
        // the consumer may show another dialog, so the cycle repeats until the permissions are
        // granted or permanently denied.
        if (requestCode == PermissionHelper.actionAllow) {
            PermissionHelper.requestPermissions(activity, callback, title, allowMessage, settingMessage, permissions);
        } else if (requestCode == PermissionHelper.actionSettings) {
            // A request code other than actionAllow or actionSettings only dismisses the dialog.
            PermissionHelper.openAppSettings(activity);
        }
    }

}
