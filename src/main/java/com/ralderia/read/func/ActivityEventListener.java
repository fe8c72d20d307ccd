/*
 * Handles activity events for PageNumberJumpModule. A first back press while hidden is false sets
 * the module's shared hidden flag, re-runs updateVisibility and consumes the key. A configuration
 * change logs the root layout size and asks the navigation bar to lay itself out again.
 */
package com.ralderia.read.func;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.logger.AppLogger;

class ActivityEventListener extends AppLifecycleAdapter {
    final PageNumberJumpModule owner;

    ActivityEventListener(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
    }

    /**
     * Only the first, unrepeated back press while not hidden is
     * consumed; it sets hidden and updates the views. Held presses, other keys and presses while
     * hidden return false and pass on.
     */
    @Override
    public boolean onKeyDown(Activity activity, int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0 || this.owner.hidden) {
            return false;
        }
        this.owner.hidden = true;
        this.owner.updateVisibility();
        return true;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        super.onConfigurationChanged(activity, configuration);
        // The width and height logged are whatever the root layout reports while the change is
        // being delivered.
        AppLogger.debug("jsmith", String.format("onConfigurationChanged: %d, %d", new Object[]{Integer.valueOf(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth()), Integer.valueOf(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight())}));
        // pageJumpController is created when a document opens and set back to null when it closes,
        // so a rotation with no document open skips the relayout.
        if (this.owner.pageJumpController != null) {
            this.owner.pageJumpController.refreshLayout();
        }
    }

    /**
     * Resume and pause need nothing from this listener, so both overrides are empty.
     */
    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }
}
