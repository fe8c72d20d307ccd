package com.ralderia.module.browser;

import android.view.View;

/**
 * Picks a file to convert to PDF (ignored while the mask shows).
 */
class FileToPdfClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    FileToPdfClickListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.maskLayout.isShown())
            return;
        owner.setStatus(0);
    }
}
