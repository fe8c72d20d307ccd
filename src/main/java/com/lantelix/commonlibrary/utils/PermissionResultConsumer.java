/*
 * Receives the combined permission result from RxPermissions and turns it into one of three
 * outcomes: the success callback, a dialog that offers to request again, or a dialog that leads to
 * the system settings.
 */
package com.lantelix.commonlibrary.utils;

import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

/**
 * It implements the raw Consumer type, so accept receives Object and must cast it. Anything other
 * than a Permission would throw ClassCastException.
 */
final class PermissionResultConsumer implements Consumer {

    final PermissionHelper.PermissionCallback callback;
    final FragmentActivity activity;
    final String title;
    final String allowMessage;
    final String settingMessage;
    final String[] permissions;


    /**
     * The title and messages are stored only so they can be passed on to any dialog that follows.
     */
    PermissionResultConsumer(PermissionHelper.PermissionCallback callback, FragmentActivity activity, String title, String allowMessage, String settingMessage, String[] permissions) {
        this.callback = callback;
        this.activity = activity;
        this.title = title;
        this.allowMessage = allowMessage;
        this.settingMessage = settingMessage;
        this.permissions = permissions;
    }

    @Override
    public void accept(Object o) throws Exception {
        handleResult((Permission) o);
    }

    public void handleResult(Permission permission) {
        if (permission.granted) {//已获取权限
            callback.onGranted();
        } else if (permission.shouldShowRequestPermissionRationale) {//权限拒绝
            // The rationale flag means the system will still show its own prompt, so the dialog
            // offers to ask again.
            PermissionHelper.showPermissionDialog(PermissionHelper.actionAllow, activity, callback, title, allowMessage, settingMessage, permissions);
        } else {//点击了拒绝并选择不再提醒
            // The system will no longer prompt, so only the settings screen can grant the
            // permissions.
            PermissionHelper.showPermissionDialog(PermissionHelper.actionSettings, activity, callback, title, allowMessage, settingMessage, permissions);
        }
    }
}
