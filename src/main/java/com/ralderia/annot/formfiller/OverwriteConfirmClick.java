/*
 * Confirms replacing an existing file of the same name. The chosen path goes under key 1 and true
 * under key 2, and the caller's callback is then run.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Confirmed - save the file, replacing the existing one
 */
class OverwriteConfirmClick implements View.OnClickListener {
    final SaveClick saveClick;
    final PermissionDialog dialog;

    OverwriteConfirmClick(SaveClick saveClick, PermissionDialog p) {
        this.saveClick = saveClick;
        this.dialog = p;
    }

    @Override
    public void onClick(View view) {
        // submitFilePath was set by SaveClick before this prompt opened, so it holds the full .fdf
        // path being replaced.
        this.saveClick.params.setValue(1, saveClick.host.submitFilePath);
        this.saveClick.params.setValue(2, Boolean.valueOf(true));
        this.dialog.dismiss();
        if (this.saveClick.callback != null) {
            this.saveClick.callback.onResult(true, null, null, null);
        }
    }
}
