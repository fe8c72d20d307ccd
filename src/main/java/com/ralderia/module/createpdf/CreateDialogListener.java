package com.ralderia.module.createpdf;

import com.ralderia.view.dialog.match.MatchDialog;

/**
 * OK keeps the settings and makes the new PDF; any other button closes the dialog.
 */
class CreateDialogListener implements MatchDialog.DialogListener {
    final CreatePdfPanel owner;

    CreateDialogListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(long buttonType) {
        owner.dialog.dismiss();
        if (buttonType == MatchDialog.DIALOG_OK) {
            owner.saveSettings();
            owner.createPdf();
        }
    }

    @Override
    public void onBackClick() {
        owner.dialog.dismiss();
    }
}
