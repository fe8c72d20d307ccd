/*
 * Delete button gated on login: a signed-in user gets the delete confirmation, while a visitor
 * gets the visitor dialog.
 */
package com.ralderia.read.func;

import android.view.View;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class DeletePageClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    DeletePageClickListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_ManagePage_Click_Delete");
        if (AccountManager.getInstance().isLoggedIn()) {
            owner.confirmDelete();
        } else {
            // Code 4 marks delete. It is stored on the controller before the visitor dialog opens,
            // like the codes of the other gated buttons.
            owner.pendingAction = 4;
            owner.showVisitorDialog();
        }
    }
}
