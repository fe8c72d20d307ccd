package com.ralderia.module.sharedreview;

import com.ralderia.view.dialog.match.MatchDialog;

/** The join dialog: its join button (DIALOG_SIGN) joins the session, cancel leaves it unjoined. */
class JoinDialogListener implements MatchDialog.DialogListener {
    final ShareReviewModule module;

    JoinDialogListener(ShareReviewModule module) {
        this.module = module;
    }

    @Override
    public void onResult(long buttonType) {
        module.joinDialog.dismiss();
        if (buttonType == MatchDialog.DIALOG_SIGN) {
            module.joined = true;
            module.joinOrLeave();
        }
    }

    @Override
    public void onBackClick() {
        module.joinDialog.dismiss();
    }
}
