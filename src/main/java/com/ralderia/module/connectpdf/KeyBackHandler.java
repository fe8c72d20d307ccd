/*
 * Reader lifecycle hook registered by ConnectPdfNotifier. It intercepts the back key while the
 * notifier's download progress view is attached, and otherwise defers to the default handling.
 */
package com.ralderia.module.connectpdf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;

/**
 * Cancels a running download when the back key is pressed while its view is shown.
 */

class KeyBackHandler extends AppLifecycleAdapter {
    final ConnectPdfNotifier owner;

    KeyBackHandler(ConnectPdfNotifier notifier) {
        owner = notifier;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The back key, a progress view and a downloader must all be present before interception
        // is considered.
        if (keyCode == KeyEvent.KEYCODE_BACK && owner.shareView != null && owner.shareHelper != null) {
            // The view can be non-null yet already detached, and then the key falls through.
            // Returning true consumes the key.
            if (owner.shareView.getParent() != null) {
                owner.shareHelper.cancel("");
                return true;
            }
        }
        return super.onKeyDown(activity, keyCode, event);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }
}
