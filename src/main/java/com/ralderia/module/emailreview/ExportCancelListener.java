/*
 * Cancel handler for an export permission dialog. It sets the manager's ready flag back to true
 * and dismisses the dialog captured at construction rather than the callback argument. It reloads
 * the document only when keepOpen was given.
 */
package com.ralderia.module.emailreview;

import android.content.DialogInterface;

import com.ralderia.view.dialog.PermissionDialog;

class ExportCancelListener implements DialogInterface.OnCancelListener {
    final EmailReviewManager owner;
    final PermissionDialog dialog;
    final boolean keepOpen;

    ExportCancelListener(EmailReviewManager owner, PermissionDialog alertDialog, boolean keepOpen) {
        this.owner = owner;
        this.dialog = alertDialog;
        this.keepOpen = keepOpen;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.ready = true;
        this.dialog.dismiss();
        if (this.keepOpen) {
            this.owner.reader.reloadDocument();
        }
    }
}
