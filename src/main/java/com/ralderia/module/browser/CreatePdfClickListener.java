package com.ralderia.module.browser;

import android.view.View;

/**
 * Makes a blank PDF (ignored while the mask shows).
 */
class CreatePdfClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    CreatePdfClickListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.maskLayout.isShown())
            return;
        owner.startPdfCreation();
    }
}
