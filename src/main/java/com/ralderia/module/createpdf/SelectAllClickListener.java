package com.ralderia.module.createpdf;

import android.view.View;

/**
 * The select-all box of the browser checks every listed file, or clears them all.
 */
class SelectAllClickListener implements View.OnClickListener {
    final MergePdfPanel owner;

    SelectAllClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fileBrowser.toggleSelectAll();
    }
}
