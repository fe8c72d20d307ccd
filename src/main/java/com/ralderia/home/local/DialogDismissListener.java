/*
 * Resets the shared static HM_LocalDialog.initialized flag to false when the match dialog is
 * dismissed; the stored target model is never read.
 */
package com.ralderia.home.local;

import com.ralderia.view.dialog.match.MatchDialog;

class DialogDismissListener implements MatchDialog.DialogDismissCallback {

    final HM_LocalDialog.TargetModel model;

    DialogDismissListener(HM_LocalDialog.TargetModel targetModel) {
        this.model = targetModel;
    }

    @Override
    public void onDismiss() {
        HM_LocalDialog.initialized = false;
    }

}
