/*
 * Handles keys on the PDF picker: back closes it and sets the manager's ready flag, the same
 * result as cancel in FileSelectListener.
 */
package com.ralderia.module.emailreview;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final AttachmentBrowseListener owner;
    final UIFileSelectDialog dialog;

    BackKeyListener(AttachmentBrowseListener browseListener, UIFileSelectDialog fileSelectDialog) {
        this.owner = browseListener;
        this.dialog = fileSelectDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
            this.owner.host.ready = true;
        }
        // Returning true for every key, not only back, marks each key event as consumed.
        return true;
    }
}
