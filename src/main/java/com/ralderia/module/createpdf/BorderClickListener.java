package com.ralderia.module.createpdf;

import android.view.View;

/**
 * A page style was tapped: it becomes the selected style.
 */
class BorderClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    BorderClickListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectBorderById(v.getId());
    }
}
