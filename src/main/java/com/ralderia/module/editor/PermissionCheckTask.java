/*
 * Receives the recording permission result. When permission is granted it posts a
 * DeferredCallRunnable to the UI thread, which opens the record panel. A denial does nothing.
 */
package com.ralderia.module.editor;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

/**
 * 检查录音权限
 *
 */
class PermissionCheckTask extends SimpleCallback<Void, Void, Void> {

    // 上级类
    final PropertyActionListener owner;

    PermissionCheckTask(PropertyActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean granted, Void p1, Void p2, Void p3) {
        if (granted) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new DeferredCallRunnable(this));
        }
    }
}
