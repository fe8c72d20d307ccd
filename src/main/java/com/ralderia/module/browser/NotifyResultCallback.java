package com.ralderia.module.browser;

import com.ralderia.app.AppContext;

/**
 * After a merge: the merged file opens, and the create dialog closes.
 */
class NotifyResultCallback implements Runnable {
    final CreatePdfPanel owner;
    final String path;
    final boolean success;

    NotifyResultCallback(CreatePdfPanel owner, String path, boolean success) {
        this.owner = owner;
        this.path = path;
        this.success = success;
    }

    @Override
    public void run() {
        if (owner.createDialog != null && owner.createDialog.isShowing())
            owner.createDialog.dismiss();
        if (success && path != null)
            AppContext.getInstance().getHomeController().openDocument(path);
    }
}
