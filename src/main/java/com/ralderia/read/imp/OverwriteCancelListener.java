/*
 * Handles declining the overwrite prompt: the prompt closes and the name dialog opens again for
 * the same folder, so another name can be chosen.
 */
package com.ralderia.read.imp;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class OverwriteCancelListener implements View.OnClickListener {
        final SaveAsDialogListener owner;
        final PermissionDialog dialog;
        final String path;

        OverwriteCancelListener(SaveAsDialogListener owner1, PermissionDialog dialog, String path) {
            this.owner = owner1;
            this.dialog = dialog;
            this.path = path;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            owner.showSaveNameDialog(path);
        }
    }
