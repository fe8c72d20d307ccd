package com.ralderia.read.imp;

import android.view.View;

/**
 * The back button of the top bar closes the document, asking about unsaved changes first.
 */
class BackClickListener implements View.OnClickListener {
    final ReadMainFrame owner;

    BackClickListener(ReadMainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissAllPopups();
        owner.readerController.closeTopDocument();
    }
}
