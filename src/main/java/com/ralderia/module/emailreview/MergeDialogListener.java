package com.ralderia.module.emailreview;

import com.ralderia.view.dialog.match.MatchDialog;

/**
 * Maps merge dialog buttons to the listener: OK positive, cancel negative, open neutral. Each dismisses
 * first; with no listener the dialog just closes, and other ids are ignored.
 */
class MergeDialogListener implements MatchDialog.DialogListener {
    final ER_MergeDialogFragment dialog;


    @Override
    public void onBackClick() {
    }

    MergeDialogListener(ER_MergeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(long btnId) {
        if (btnId == MatchDialog.DIALOG_OK) {
            this.dialog.dismiss();
            if (this.dialog.listener != null) {
                this.dialog.listener.onMerge();
            }
        } else if (btnId == MatchDialog.DIALOG_CANCEL) {
            this.dialog.dismiss();
            if (this.dialog.listener != null) {
                this.dialog.listener.onCancel();
            }
        } else if (btnId == MatchDialog.DIALOG_OPEN) {
            this.dialog.dismiss();
            if (this.dialog.listener != null) {
                this.dialog.listener.onUpgrade();
            }
        }
    }
}
