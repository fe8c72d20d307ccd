package com.ralderia.iab.foxit;

import com.ralderia.view.dialog.match.MatchDialog;

/**
 * Wraps a dismiss callback of the upgrade dialog: the dialog's page is freed before the callback
 * runs.
 */
class DismissListener implements MatchDialog.DialogDismissCallback {
    final IAB_FoxitAccountUpgradeDialog dialog;
    final MatchDialog.DialogDismissCallback callback;

    DismissListener(IAB_FoxitAccountUpgradeDialog dialog, MatchDialog.DialogDismissCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        if (dialog.contentLoader != null) {
            dialog.contentLoader.release();
        }
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
