/*
 * Handles keys on a dialog. The back key tells the "library" module, if one is registered, that
 * saving was cancelled for the host's pending files, and then closes the dialog.
 */
package com.ralderia.home.scan.camera;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.home.filetag.LibraryModule;

class BackKeyListener implements DialogInterface.OnKeyListener {

    BackKeyListener(ScanEditFragment scanEditFragment) {
        this.host = scanEditFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Any other key returns false, so the dialog keeps its default handling for that key.
        if (i != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        LibraryModule libraryModule = (LibraryModule) AppContext.getInstance().getModuleByName("library");
        if (libraryModule != null) {
            libraryModule.onSaveCancelled(host.pendingFiles);
        }
        dialogInterface.dismiss();
        return true;
    }

    private final ScanEditFragment host;
}
