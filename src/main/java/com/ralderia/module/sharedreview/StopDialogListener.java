package com.ralderia.module.sharedreview;

import com.ralderia.doc.DocSelection;
import com.ralderia.view.dialog.match.MatchDialog;

/** The "session stopped" dialog: closing it ends review mode in the reader. */
class StopDialogListener implements MatchDialog.DialogListener {
    final ShareReviewModule module;

    StopDialogListener(ShareReviewModule module) {
        this.module = module;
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
        module.stopDialog.dismiss();
        module.joined = false;
        module.reader.getToolManager().setActiveTool((DocSelection) null);
        module.reader.setState(1);
    }
}
