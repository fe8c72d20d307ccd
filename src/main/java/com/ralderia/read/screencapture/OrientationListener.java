/*
 * Keeps the capture overlay in its orientation across pause and resume. onPause records whether
 * the screen is wider than tall, and onResume locks the activity to landscape or portrait to
 * match. Both do nothing unless the overlay toolbar exists.
 */
package com.ralderia.read.screencapture;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

class OrientationListener extends AppLifecycleAdapter {
    final ScreenCaptureModule owner;

    OrientationListener(ScreenCaptureModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPause(Activity act) {
        if (owner.toolbarView != null) {
            // Equal width and height count as portrait.
            if (AppContext.getInstance().getAppDisplay().getScreenWidth() > AppContext.getInstance().getAppDisplay().getScreenHeight()) {
                owner.landscape = true;
            } else {
                owner.landscape = false;
            }
        }
    }

    @Override
    public void onResume(Activity act) {
        if (owner.toolbarView != null) {
            // The flag can also be set to true by saveScreenshot, so the lock follows whichever of
            // the two wrote it last.
            if (owner.landscape) {
                AppContext.getInstance().getReaderContext().getMainFrame().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                AppContext.getInstance().getReaderContext().getMainFrame().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
