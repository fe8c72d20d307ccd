package com.ralderia.iab.foxit;

import android.view.View;

/**
 * The back button of the upgrade dialog's web page: back in the page history, else back to the
 * account page.
 */
class BackClickListener implements View.OnClickListener {
    final IAB_FoxitAccountUpgradeDialog dialog;

    BackClickListener(IAB_FoxitAccountUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.goBack();
    }
}
