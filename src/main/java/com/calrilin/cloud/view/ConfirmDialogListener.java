package com.calrilin.cloud.view;

import com.ralderia.view.dialog.match.MatchDialog;

import java.util.List;

class ConfirmDialogListener implements com.ralderia.view.dialog.match.MatchDialog.DialogListener {
    final CloudDocView docView;
    final List files;

    ConfirmDialogListener(CloudDocView docView, List files) {
        this.docView = docView;
        this.files = files;
    }

    @Override
    public void onResult(long result) {
        // Progress is hidden for every result. Cancel reports (false, -1) to the caller, and any
        // other result uploads the files.
        docView.chooseDialog.hideProgress();
        if (result == MatchDialog.DIALOG_CANCEL) {
            docView.chooseDialog.hideProgress();
            if (docView.saveListener != null) {
                docView.saveListener.onResult(false, -1);
            }
        } else {

            docView.uploadFiles(files);


        }

    }


    @Override
    public void onBackClick() {
    }
}
