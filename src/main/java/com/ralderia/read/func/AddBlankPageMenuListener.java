/*
 * Handles the blank-page item of the add-page popup. It logs an analytics event, closes the
 * owner's add popup, and opens the add-page dialog; the dialog's result comes back through a
 * BlankPageAddedCallback bound to this listener.
 */
package com.ralderia.read.func;

import com.ralderia.module.createpdf.CreatePdfPanel;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ToolItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

/***
 * Add a blank page
 */
class AddBlankPageMenuListener implements ToolItemClickListener {

    final ThumbnailController owner;

    AddBlankPageMenuListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(ToolItem item) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_ManagePage_Add_Click_BlankPage");
        owner.addPopupWindow.dismiss();
        // The callback reaches the controller through this listener's owner field.
        new CreatePdfPanel().showAddPageDialog(new BlankPageAddedCallback(this));
    }
}
