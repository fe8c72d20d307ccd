package com.ralderia.home.local;

import android.view.View;

/**
 * The create menu's "scan": opens the scanner app, or offers to install it.
 */
class TakeScanClickListener implements View.OnClickListener {
    final LocalHomePage owner;

    TakeScanClickListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissCreatePopups();
        owner.openScannerApp();
    }
}
