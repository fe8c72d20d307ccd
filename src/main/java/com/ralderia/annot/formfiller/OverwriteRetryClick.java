/*
 * Handles the replace prompt's cancel button: it closes the prompt and reopens the file-name
 * dialog. The same export params, params and callback are passed on.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * Dismisses the replace prompt and asks for the file name again
 */
class OverwriteRetryClick implements View.OnClickListener {
    final SaveClick saveClick;
    final PermissionDialog dialog;

    OverwriteRetryClick(SaveClick saveClick, PermissionDialog p) {
        this.saveClick = saveClick;
        this.dialog = p;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The callback is not run here, so the caller keeps waiting until the reopened dialog
        // resolves.
        saveClick.host.showSubmitExportDialog(saveClick.exportParams, saveClick.params, saveClick.callback);
    }
}
