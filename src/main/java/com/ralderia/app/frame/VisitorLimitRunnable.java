package com.ralderia.app.frame;

/**
 * Runs once the window is laid out and offers the visitor sign-up where the channel asks for it.
 */
class VisitorLimitRunnable implements Runnable {
    final AppActivity activity;

    VisitorLimitRunnable(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed()) {
            activity.showVisitorDialog();
        }
    }
}
