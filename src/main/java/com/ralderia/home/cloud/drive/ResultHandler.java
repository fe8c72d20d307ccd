package com.ralderia.home.cloud.drive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

/**
 * Outcome of a background exchange with the drive about an open document (its reading state or
 * its information), with the result code as what: a failure is told once.
 */
class ResultHandler extends Handler {
    final CloudDriveFileAccess owner;

    ResultHandler(CloudDriveFileAccess owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            AppContext.getInstance().getToastManager().show(R.string.hm_added_cloud_sync_failed);
        }
    }
}
