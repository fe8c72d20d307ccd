/*
 * Extract button gated on login: a signed-in user extracts the selected pages, while a visitor
 * gets the visitor dialog.
 */
package com.ralderia.read.func;

import android.view.View;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class ExtractClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    ExtractClickListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_ManagePage_Click_Extract");
        if (AccountManager.getInstance().isLoggedIn()) {
            owner.extractSelectedPages();
        } else {
            // Code 3 marks extract. It is stored on the controller before the visitor dialog
            // opens, like the codes of the other gated buttons.
            owner.pendingAction = 3;
            owner.showVisitorDialog();
        }
    }
}
