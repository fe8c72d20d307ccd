/*
 * Rotate-right button gated on login: a signed-in user rotates the selected pages, while a visitor
 * gets the visitor dialog.
 */
package com.ralderia.read.func;

import android.view.View;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class RotateRightClickListener implements View.OnClickListener {
    final ThumbnailController owner;

	RotateRightClickListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_ManagePage_Click_RotateRight90");
        if (AccountManager.getInstance().isLoggedIn()) {
            // Direction 1 means right; RotateLeftClickListener passes 0.
            owner.requestRotatePages(1);
        } else {
            // Code 2 marks rotate-right. It is stored before the visitor dialog opens, like the
            // codes of the other gated buttons.
            owner.pendingAction = 2;
            owner.showVisitorDialog();
        }
    }
}
