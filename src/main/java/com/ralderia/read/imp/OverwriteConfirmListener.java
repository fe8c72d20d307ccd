/*
 * Handles accepting the overwrite prompt. The prompt closes, the existing full path becomes the
 * document's save-as target, and the save callback runs. The save mode was already set to save-as
 * when the folder picker opened.
 */
package com.ralderia.read.imp;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class OverwriteConfirmListener implements View.OnClickListener {
        final SaveAsDialogListener owner;
        final PermissionDialog dialog;
        final String path;

        OverwriteConfirmListener(SaveAsDialogListener owner1, PermissionDialog dialog, String path) {
            this.owner = owner1;
            this.dialog = dialog;
            this.path = path;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            owner.document.getFileDescriptor().saveAsPath = path;
            owner.onSaved.run();
        }
    }
