/*
 * Handles cancelling the save-as name dialog. The dialog closes, and the cancel callback runs only
 * if one was given; no save happens.
 */
package com.ralderia.read.imp;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class SaveAsCancelListener implements View.OnClickListener {
        final SaveAsDialogListener owner;
        final PermissionDialog dialog;

        SaveAsCancelListener(SaveAsDialogListener owner1, PermissionDialog dialog) {
            this.owner = owner1;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (owner.onCancel != null)
                owner.onCancel.run();
        }
    }
