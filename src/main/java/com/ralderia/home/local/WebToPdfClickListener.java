package com.ralderia.home.local;

import android.view.View;

import com.ralderia.module.browser.CreatePdfPanel;

/**
 * The create menu's entry to convert a web page to PDF, started on the browsed folder.
 */
class WebToPdfClickListener implements View.OnClickListener {
    final LocalHomePage owner;

    WebToPdfClickListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissCreatePopups();
        new CreatePdfPanel(false, 0).showWithMode(owner.currentPath, 3);
    }
}
