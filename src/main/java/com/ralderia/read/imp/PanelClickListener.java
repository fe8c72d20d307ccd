package com.ralderia.read.imp;

import android.view.View;

/**
 * The panel button opens the side panel on the mode last used, or closes it when it is open.
 */
class PanelClickListener implements View.OnClickListener {
    final ReadMainFrame owner;

    PanelClickListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.isModeDialogShowing()) {
            owner.dismissModeDialog();
            owner.setPanelChecked(false);
        } else {
            owner.refreshModeState();
            owner.setPanelChecked(true);
        }
    }
}
