package com.ralderia.module.emailreview;

import com.ralderia.view.dialog.match.MatchDialog;

/**
 * Maps merge dialog buttons to the listener: 4 positive, 1 negative, 8 neutral. Each dismisses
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
        if (btnId == 4L) {
            this.dialog.dismiss();
            if (this.dialog.listener != null) {
                this.dialog.listener.onMerge();
            }
        } else if (btnId == 1L) {
            this.dialog.dismiss();
            if (this.dialog.listener != null) {
                this.dialog.listener.onCancel();
            }
        } else if (btnId == 8L) {
            this.dialog.dismiss();
            if (this.dialog.listener != null) {
                this.dialog.listener.onUpgrade();
            }
        }
    }
}
