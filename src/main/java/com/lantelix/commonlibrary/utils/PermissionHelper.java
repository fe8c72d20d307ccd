/*
 * Entry point of the permission flow. requestPermissions asks RxPermissions for all the given
 * permissions as one combined result and passes it to PermissionResultConsumer. On a denial, that
 * consumer calls showPermissionDialog with one of the two action codes below. The dialog's
 * PermissionDialogListener then either calls requestPermissions again or calls openAppSettings.
 */
package com.lantelix.commonlibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

public class PermissionHelper {
    /**
     * Request codes that choose the dialog's text and what its OK button does. They are shared
     * with PermissionResultConsumer and PermissionDialogListener.
     */
    static int actionAllow = 1;
    static int actionSettings = 2;

    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback, String title, String allowMessage, String settingMessage, String... permissions) {
        // requestEachCombined emits a single Permission covering all the requested permissions. It
        // is granted only if every one of them is granted.
        new RxPermissions(activity).requestEachCombined(permissions).subscribe(new PermissionResultConsumer(callback, activity, title, allowMessage, settingMessage, permissions));
    }

    static void showPermissionDialog(final int requestCode, final FragmentActivity activity, final PermissionCallback callback, final String title, final String allowMessage, final String settingMessage, final String... permissions) {
        final CommonAlertDialog dialog = new CommonAlertDialog(activity);
        // The title text is set but hidden.
        dialog.setTitleVisible(false);
        dialog.setTitleText(title);
        if (requestCode == actionAllow) {
            dialog.setContentText(allowMessage);
            dialog.setOkText("允许");
        } else if (requestCode == actionSettings) {
            dialog.setContentText(settingMessage);
            dialog.setOkText("设置");
        }
        // With no cancel button and cancel disabled, OK is the only way to close the dialog.
        dialog.setCancelButtonVisible(false);
        dialog.setCancelableFlag(false);
        dialog.setOkCallback(new PermissionDialogListener(dialog, requestCode, activity, callback, title, allowMessage, settingMessage, permissions));
        dialog.show();
    }

    static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the settings screen start even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets this app's own entry in the system application-details screen.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Called only when the combined result is granted. A denial has no callback and leads to a
     * dialog instead.
     */
    public interface PermissionCallback {
        void onGranted();
    }
}
