package com.ralderia.annot.formfiller;

/**
 * Runnable that asks the owner to wait for a refresh. A RefreshEventListener clears the owner's
 * wait state when that refresh event arrives.
 */
class DeferredFormRefreshRunnable implements Runnable {
    final WidgetFormFiller owner;

    DeferredFormRefreshRunnable(WidgetFormFiller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.waitForRefresh(new RefreshEventListener(this));
    }
}
