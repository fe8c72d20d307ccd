package com.ralderia.app.frame;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;

/**
 * The work done a second after the main activity starts: storage access is asked for and the
 * device is reported. While the window has no focus yet (a dialog or the splash is over it), it
 * waits another second, re-posting itself through the AppResult that holds it.
 */
class DelayedStartRunnable implements Runnable {
    final AppActivity activity;
    final AppResult self;

    DelayedStartRunnable(AppActivity activity, AppResult self) {
        this.activity = activity;
        this.self = self;
    }

    @Override
    public void run() {
        if (activity.isDestroyed()) {
            return;
        }
        if (!activity.hasWindowFocus()) {
            AppContext.getInstance().getThreadManager().getMainHandler().postDelayed((Runnable) self.mResult, 1000);
            return;
        }
        activity.requestStoragePermission();
        activity.reportWhomeMobile();
    }
}
