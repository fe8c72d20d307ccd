package com.ralderia.module.sharedreview;

import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

/** Closes the session web page dialog; the reviewers may have changed there, so they are reloaded. */
class MatchDialogListener implements MatchDialog.DialogListener {
    final ShareReviewManager manager;
    final UIMatchDialog dialog;

    MatchDialogListener(ShareReviewManager manager, UIMatchDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onResult(long buttonType) {
        close();
    }

    @Override
    public void onBackClick() {
        close();
    }

    private void close() {
        dialog.dismiss();
        manager.refreshReviewers();
    }
}
