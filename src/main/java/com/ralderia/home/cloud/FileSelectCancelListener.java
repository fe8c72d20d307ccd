package com.ralderia.home.cloud;

import android.content.DialogInterface;

/**
 * The upload file picker was cancelled with the back key: the cloud page may open it again.
 */
class FileSelectCancelListener implements DialogInterface.OnCancelListener {
    final CloudModule owner;

    FileSelectCancelListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fileSelectShown = false;
    }
}
