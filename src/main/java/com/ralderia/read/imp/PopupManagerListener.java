package com.ralderia.read.imp;

import android.view.View;

/**
 * An item of the more menu was chosen: the menu closes.
 */
class PopupManagerListener implements View.OnClickListener {
    final ReadMainFrame owner;

    PopupManagerListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissMoreDialog();
    }
}
