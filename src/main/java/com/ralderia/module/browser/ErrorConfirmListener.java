package com.ralderia.module.browser;

import android.view.View;

/**
 * After a file was refused, the picker shows again for another.
 */
class ErrorConfirmListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    ErrorConfirmListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resultDialog.dismiss();
        owner.setStatus(0);
    }
}
