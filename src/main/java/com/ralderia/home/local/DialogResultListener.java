package com.ralderia.home.local;

import com.ralderia.view.dialog.match.MatchDialog;

class DialogResultListener implements MatchDialog.DialogListener {

    final HM_LocalDialog.TargetModel model;

    DialogResultListener(HM_LocalDialog.TargetModel targetModel) {
        this.model = targetModel;
    }

    @Override
    public void onResult(long which) {
        // 1 closes without a result. 32 (copy) and 64 (move) pass the browser's current path to
        // the source, then close. Other values are ignored.
        if (which == 1L) {
            model.dismiss();
        } else if (which == 32L || which == 64L) {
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
