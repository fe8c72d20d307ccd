package com.ralderia.home.local;

import com.ralderia.view.dialog.match.MatchDialog;

class DialogResultListener implements MatchDialog.DialogListener {

    final HM_LocalDialog.TargetModel model;

    DialogResultListener(HM_LocalDialog.TargetModel targetModel) {
        this.model = targetModel;
    }

    @Override
    public void onResult(long which) {
        // Cancel closes without a result. Copy and move pass the browser's current path to
        // the source, then close. Other values are ignored.
        if (which == MatchDialog.DIALOG_CANCEL) {
            model.dismiss();
        } else if (which == MatchDialog.DIALOG_COPY || which == MatchDialog.DIALOG_MOVE) {
            if (model.source != null) {
                model.source.setPath(model.fileBrowser.getCurrentPath());
            }
            model.dismiss();
        }
    }

    @Override
    public void onBackClick() {
    }

}
