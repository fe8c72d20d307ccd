/*
 * Handles back key presses for the merge panel's folder browser in mode 0. Each press moves up one
 * folder, a storage root jumps to the root list, and an empty path closes the add dialog. Other
 * keys, key-up events and other modes return false so default handling runs.
 */
package com.ralderia.module.createpdf;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.io.File;

import com.ralderia.app.AppContext;

class DirBrowseKeyListener implements DialogInterface.OnKeyListener {
    final MergePdfPanel owner;

    DirBrowseKeyListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a back key press in mode 0 is handled.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN || this.owner.mode != 0) {
            return false;
        }
        String path = this.owner.fileBrowser.getCurrentPath();
        if (path == null || path.length() == 0) {
            this.owner.addDialog.dismiss();
            return true;
        }
        if (AppContext.getInstance().getStorageManager().getRootPaths().contains(path)) {
            this.owner.fileBrowser.setPath((String) null);
            return true;
        }
        String parent = null;
        // Example: /a/b goes to /a; a path with no separator goes to the root list.
        int pos = path.lastIndexOf(File.separator);
        if (pos != -1) {
            parent = path.substring(0, pos);
        }
        if (parent != null) {
            this.owner.fileBrowser.setPath(parent);
            return true;
        }
        this.owner.fileBrowser.setPath((String) null);
        return true;
    }
}
