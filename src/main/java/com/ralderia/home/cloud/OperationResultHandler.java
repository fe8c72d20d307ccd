package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralderia.app.AppContext;

/**
 * Outcome of a change in the cloud folder (new folder, rename, delete), with the result code as
 * what: on success the folder is listed again, else the progress closes with the failure text.
 */
class OperationResultHandler extends Handler {
    final CloudModule owner;
    final int failureText;

    OperationResultHandler(CloudModule owner, int failureText) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.failureText = failureText;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.refreshFolder();
        } else {
            owner.hideProgress();
            AppContext.getInstance().getToastManager().show(failureText);
        }
    }
}
