package com.ralderia.module.connectpdf;

/**
 * On the UI thread: the box shown has had its time and closes, so the next entry can show.
 */
class BoxRefreshRunnable implements Runnable {
    final MessageBox owner;

    BoxRefreshRunnable(MessageBox owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideBox();
    }
}
