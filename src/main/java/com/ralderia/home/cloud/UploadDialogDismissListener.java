package com.ralderia.home.cloud;

import android.content.DialogInterface;

/**
 * A cloud dialog (upload target or folder pick) closed without a choice: the caller hears that
 * nothing was chosen.
 */
class UploadDialogDismissListener implements DialogInterface.OnDismissListener {
    final CloudModule owner;

    UploadDialogDismissListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CloudModule.ResultCallback callback = owner.resultCallback;
        owner.resultCallback = null;
        if (callback != null) {
            callback.onResult(false, 1, null);
        }
    }
}
