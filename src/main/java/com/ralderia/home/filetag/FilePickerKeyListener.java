package com.ralderia.home.filetag;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back in the file picker goes up one folder, and closes the picker at the storage root.
 */
class FilePickerKeyListener implements DialogInterface.OnKeyListener {
    final LibraryView owner;

    FilePickerKeyListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        if (owner.headerItem.isRoot()) {
            dialog.dismiss();
        } else {
            String parent = new java.io.File(owner.currentPath).getParent();
            owner.currentPath = parent;
            owner.headerItem.setPath(parent);
            owner.fileBrowser.setPath(parent);
        }
        return true;
    }
}
