package com.ralderia.home.cloud;

import android.app.ProgressDialog;

/**
 * Shows the cloud page's progress dialog with the message (a string id; -1 for none).
 */
class ShowProgressTask implements Runnable {
    final CloudModule owner;
    final int message;

    ShowProgressTask(CloudModule owner, int message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.processing = true;
        if (owner.activity == null) {
            return;
        }
        if (owner.progressDialog == null) {
            owner.progressDialog = new ProgressDialog(owner.activity);
            owner.progressDialog.setCancelable(false);
            owner.progressDialog.setIndeterminate(true);
        }
        owner.progressDialog.setMessage(message == -1 ? "" : owner.activity.getString(message));
        if (!owner.progressDialog.isShowing()) {
            owner.progressDialog.show();
        }
    }
}
