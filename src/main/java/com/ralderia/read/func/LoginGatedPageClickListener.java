/*
 * Select-all toggle gated on login: a signed-in user toggles the selection of all pages, while a
 * visitor gets the visitor dialog with pendingAction 0.
 */
package com.ralderia.read.func;

import android.view.View;

import com.fx.arouterbase.accountmodule.AccountManager;

class LoginGatedPageClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    LoginGatedPageClickListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (AccountManager.getInstance().isLoggedIn()) {
            owner.toggleSelectAll();
        } else {
            owner.pendingAction = 0;
            owner.showVisitorDialog();
        }

    }

}
