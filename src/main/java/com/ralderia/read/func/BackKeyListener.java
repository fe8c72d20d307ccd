/*
 * Stops an active auto-flip run when the back key is pressed: it hides the module's panel and top
 * bar, brings back the reader toolbars, zeroes the progress bar, clears both running flags and
 * jumps to owner.savedPageIndex. The key is consumed only in that case.
 */
package com.ralderia.read.func;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import com.ralderia.app.event.AppLifecycleAdapter;

/**
 * 监听返回键，用于停止翻页
 */
class BackKeyListener extends AppLifecycleAdapter {
    final AutoFlipModule owner;

    BackKeyListener(AutoFlipModule owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
        super.onConfigurationChanged(activity, config);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent keyEvent) {
        // A repeat count of 0 limits this to the first key-down, so holding back does not run the
        // stop again.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            if (AutoFlipModule.isRunning) {
                owner.panel.setVisibility(View.INVISIBLE);
                owner.topBar.getContentView().setVisibility(View.INVISIBLE);
                try {
                    // If showing the toolbars throws, the error is only printed and the rest of
                    // the stop still runs.
                    owner.reader.getMainFrame().showToolbars();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                owner.progressBar.setProgress(0);
                owner.flipping = false;
                AutoFlipModule.isRunning = false;
                owner.reader.getDocView().gotoPage(owner.savedPageIndex);
                return true;
            }
        }
        // With no run active the key is not consumed, so back keeps its normal handling.
        return false;
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }
}
