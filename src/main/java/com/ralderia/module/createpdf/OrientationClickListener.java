package com.ralderia.module.createpdf;

import android.view.View;

/**
 * Switches between portrait (0) and landscape (1).
 */
class OrientationClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    OrientationClickListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.pageOrientation = owner.pageOrientation == 0 ? 1 : 0;
        owner.showOrientation(owner.pageOrientation);
    }
}
