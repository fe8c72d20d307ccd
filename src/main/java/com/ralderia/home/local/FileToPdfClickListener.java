package com.ralderia.home.local;

import android.view.View;

import com.ralderia.module.browser.CreatePdfPanel;

/**
 * The create menu's entry to convert a file to PDF, started on the browsed folder.
 */
class FileToPdfClickListener implements View.OnClickListener {
    final LocalHomePage owner;

    FileToPdfClickListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissCreatePopups();
        new CreatePdfPanel(false, 0).showWithMode(owner.currentPath, 2);
    }
}
