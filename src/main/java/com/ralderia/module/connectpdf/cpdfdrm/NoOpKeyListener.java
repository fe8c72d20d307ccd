/*
 * Key listener for the permission dialog that never consumes a key.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NoOpKeyListener implements DialogInterface.OnKeyListener {
    final CTPDRM_RequestPermDialog dialog;

    NoOpKeyListener(final CTPDRM_RequestPermDialog target) {
        dialog = target;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key, including back, to the dialog's default handling.
        return false;
    }
}
