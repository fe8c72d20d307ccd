package com.ralderia.home.local;

import android.view.View;

import com.ralderia.module.browser.CreatePdfPanel;

/**
 * The create menu's entry to merge PDF files, started on the browsed folder.
 */
class MergePdfClickListener implements View.OnClickListener {
    final LocalHomePage owner;

    MergePdfClickListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissCreatePopups();
        new CreatePdfPanel(false, 0).showWithMode(owner.currentPath, 1);
    }
}
