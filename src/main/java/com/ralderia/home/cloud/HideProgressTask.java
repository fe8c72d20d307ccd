package com.ralderia.home.cloud;

/**
 * Closes the cloud page's progress dialog.
 */
class HideProgressTask implements Runnable {
    final CloudModule owner;

    HideProgressTask(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.processing = false;
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }
}
