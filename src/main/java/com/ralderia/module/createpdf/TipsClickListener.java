package com.ralderia.module.createpdf;

import android.view.View;

/**
 * The hint shown while no file is chosen opens the browser to add files.
 */
class TipsClickListener implements View.OnClickListener {
    final MergePdfPanel owner;

    TipsClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showAddDialog();
    }
}
