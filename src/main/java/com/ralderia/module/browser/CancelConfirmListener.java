package com.ralderia.module.browser;

import android.view.View;

/**
 * Stopping the conversion was confirmed: it is cancelled and the dialog closes.
 */
class CancelConfirmListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    CancelConfirmListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resultDialog.dismiss();
        owner.release();
    }
}
