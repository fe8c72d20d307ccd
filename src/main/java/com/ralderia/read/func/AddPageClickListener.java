/*
 * Add-page button gated on login: a signed-in user gets the add popup, while a visitor gets the
 * visitor dialog.
 */
package com.ralderia.read.func;

import android.view.View;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class AddPageClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    AddPageClickListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_ManagePage_Click_Add");
        if (AccountManager.getInstance().isLoggedIn()) {
            owner.showAddPopup();
        } else {
            // The code is stored before the dialog shows. Each gated listener here writes its own
            // code, from 0 to 5.
            owner.pendingAction = 5;
            owner.showVisitorDialog();
        }
    }
}
