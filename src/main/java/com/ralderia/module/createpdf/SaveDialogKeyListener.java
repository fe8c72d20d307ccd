package com.ralderia.module.createpdf;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.io.File;

import com.ralderia.app.AppContext;

class SaveDialogKeyListener implements DialogInterface.OnKeyListener {
    final MergePdfPanel owner;

    SaveDialogKeyListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Handles a back key press by mode. Mode 0 moves up one folder, and
        // a storage root goes to the root list. An empty path is consumed without closing
        // anything. Mode 2 clears the selection and returns to mode 1. Mode 1 closes the dialog
        // and tells the callback nothing was chosen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && this.owner.mode == 0) {
            int pos = 0;
            String path = this.owner.fileBrowser.getCurrentPath();
            if (path == null || path.length() == 0) {
                return true;
            }
            if (AppContext.getInstance().getStorageManager().getRootPaths().contains(path)) {
                this.owner.fileBrowser.setPath((String) null);
                return true;
            }
            String parent = null;
            int pos2 = path.lastIndexOf(File.separator);
            if (pos2 != -1) {
                parent = path.substring(0, pos2);
                pos = 1;
            }
            if (pos != 0) {
                this.owner.fileBrowser.setPath(parent);
                return true;
            }
            this.owner.fileBrowser.setPath((String) null);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && this.owner.mode == 2) {
            this.owner.selectAll(false);
            this.owner.selectedAdapter.setItems(this.owner.photoAdapter.getItems());
            this.owner.setMode(1);
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN || this.owner.mode != 1) {
            return false;
        } else {
            this.owner.dialog.dismiss();
            if (this.owner.callback != null) {
                this.owner.callback.onEvent(null, false, 0, null);
            }
            return true;
        }
    }
}
