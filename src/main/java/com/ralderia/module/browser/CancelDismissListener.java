package com.ralderia.module.browser;

import android.view.View;

/**
 * The conversion goes on.
 */
class CancelDismissListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    CancelDismissListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resultDialog.dismiss();
    }
}
