/*
 * Removes the notifier's grey overlay whenever the DRM dialog is dismissed, whether by a button,
 * the back key or code.
 */
package com.ralderia.module.connectpdf;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ConnectPdfNotifier owner;

    DialogDismissListener(ConnectPdfNotifier notifier) {
        owner = notifier;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.removeOverlay();
    }
}
