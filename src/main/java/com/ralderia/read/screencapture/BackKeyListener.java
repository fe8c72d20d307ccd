/*
 * Handles the back key while the capture overlay is open. The first press, not its auto-repeats,
 * removes the toolbar and crop views from the shared root container, clears the selection flag,
 * unlocks the screen orientation and consumes the event. Any other key, or back with no overlay,
 * passes through.
 */
package com.ralderia.read.screencapture;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventListener;

/**
 * Closes the capture overlay when the back key is pressed.
 */
class BackKeyListener implements DocEventListener {
    /**
     * Module whose overlay fields this listener reads and clears.
     */
    final ScreenCaptureModule owner;

    BackKeyListener(ScreenCaptureModule owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
        boolean intercepted = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // A repeat count of 0 limits the action to the initial press, so a held back key does
            // not act on each repeat.
            if (event.getRepeatCount() == 0) {
                if (owner.toolbarView != null) {
                    owner.hasSelection = false;
                    ScreenCaptureModule.rootContainer.removeView(owner.toolbarView);
                    ScreenCaptureModule.rootContainer.removeView(owner.cropView);
                    // Nulling both views marks the overlay closed, so OrientationListener stops
                    // locking the orientation.
                    owner.toolbarView = null;
                    owner.cropView = null;
                    AppContext.getInstance().getReaderContext().getMainFrame().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    intercepted = true;
                }
            }
            break;
        default:
            break;
        }
        return intercepted;
    }
}
