package com.ralderia.iab.foxit;

import android.view.View;

/**
 * The close button of the upgrade dialog.
 */
class CloseClickListener implements View.OnClickListener {
    final IAB_FoxitAccountUpgradeDialog dialog;

    CloseClickListener(IAB_FoxitAccountUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
