package com.ralderia.module.browser;

/**
 * Tells the panel's listener how a merge ended, on the UI thread.
 */
class UiThreadRunnable implements Runnable {
    final CreatePdfPanel owner;
    final boolean success;

    UiThreadRunnable(CreatePdfPanel owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        owner.hideProgress();
        if (success)
            owner.listener.onDismiss();
        else
            owner.listener.onComplete();
    }
}
