package com.ralderia.home.local;

import android.view.View;

/**
 * The file menu's "convert document": the file menu closes and the convert menu (create, merge,
 * file to PDF, web to PDF, scan, image to text) opens in its place.
 */
class TranDocClickListener implements View.OnClickListener {
    final LocalHomePage owner;

    TranDocClickListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopups();
        owner.showConvertMenu(owner.convertButton);
    }
}
