/*
 * Closes the open document when the back key is released while the DRM dialog has focus.
 */
package com.ralderia.module.connectpdf;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;

class CloseDocKeyListener implements DialogInterface.OnKeyListener {
    final ConnectPdfNotifier owner;

    CloseDocKeyListener(ConnectPdfNotifier notifier) {
        owner = notifier;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up event is acted on, so one back press closes the document once rather
        // than on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            AppContext.getInstance().getReaderContext().closeDocument(
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileId()
            );
        }
        // Returning false leaves the key unconsumed, so the dialog still applies its own back-key
        // handling.
        return false;
    }
}
