package com.ralderia.read.imp;

/**
 * Runs once the unsaved changes are settled: closes the top document, or finishes the activity
 * when none is open.
 */
class CloseRunnable implements Runnable {
    final ReaderController owner;

    CloseRunnable(ReaderController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.closeCurrentOrFinish();
    }
}
