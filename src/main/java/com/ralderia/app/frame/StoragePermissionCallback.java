package com.ralderia.app.frame;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

/**
 * Once storage access is granted, the file lists are read again so they show the device's files.
 */
class StoragePermissionCallback extends SimpleCallback<Void, Void, Void> {
    final AppActivity activity;

    StoragePermissionCallback(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean granted, Void p1, Void p2, Void p3) {
        if (granted) {
            AppContext.getInstance().getStorageManager().setFileUpdated(true);
            AppContext.getInstance().getEventManager().notifyChanged();
        }
    }
}
