package com.ralderia.home.local;

import android.view.View;

/**
 * The create menu's "create PDF".
 */
class CreatePdfClickListener implements View.OnClickListener {
    final LocalHomePage owner;

    CreatePdfClickListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissCreatePopups();
        owner.openCreatePdf();
    }
}
