/*
 * Handles keys on a save dialog. The back key closes the dialog and tells the library module that
 * the save was cancelled for the controller's pending folder paths.
 */
package com.ralderia.read.func;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.home.filetag.LibraryModule;

class BackKeyExitListener implements DialogInterface.OnKeyListener {
    final ThumbnailController owner;

    BackKeyExitListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only back is consumed by returning true. Every other key returns false and reaches the
        // dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            LibraryModule module = (LibraryModule) AppContext.getInstance().getModuleByName("library");
            // getModuleByName may return null, in which case the cancel notice is skipped but the
            // dialog still closes.
            if (module != null)
                module.onSaveCancelled(owner.pendingPaths);
            return true;
        }
        return false;
    }
}
