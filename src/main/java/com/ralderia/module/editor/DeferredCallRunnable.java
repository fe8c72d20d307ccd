/*
 * Posted to the UI thread after the recording permission is granted; it opens the record panel on
 * the editing tool through the owner chain.
 */
package com.ralderia.module.editor;

/**
 * 录音
 *
 */
class DeferredCallRunnable implements Runnable {

    // 上级类
    final PermissionCheckTask permissionTask;

    DeferredCallRunnable(PermissionCheckTask permissionTask) {
        this.permissionTask = permissionTask;
    }

    public void run() {
        permissionTask.owner.owner.showRecordPanel();
    }
}
