package com.ralderia.module.createpdf;

import android.view.View;

/**
 * The file name row opens the name dialog.
 */
class FileNameClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;

    FileNameClickListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showFileNameDialog();
    }
}
