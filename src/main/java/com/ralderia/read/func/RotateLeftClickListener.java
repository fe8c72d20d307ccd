/*
 * Rotate-left button gated on login: a signed-in user rotates the selected pages, while a visitor
 * gets the visitor dialog.
 */
package com.ralderia.read.func;

import android.view.View;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class RotateLeftClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    RotateLeftClickListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_ManagePage_Click_RotateLeft90");
        if (AccountManager.getInstance().isLoggedIn()) {
            // Direction 0 means left; RotateRightClickListener passes 1.
            owner.requestRotatePages(0);
        } else {
            // Code 1 marks rotate-left. It is stored before the visitor dialog opens, like the
            // codes of the other gated buttons.
            owner.pendingAction = 1;
            owner.showVisitorDialog();
        }
    }
}
