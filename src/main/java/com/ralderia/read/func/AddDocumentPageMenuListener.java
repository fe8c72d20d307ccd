/*
 * Handles the document item of the add-page popup. It logs an event, closes the add popup, and
 * opens a merge panel for choosing documents to add.
 */
package com.ralderia.read.func;

import com.ralderia.app.util.FileUtils;
import com.ralderia.module.createpdf.MergePdfPanel;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ToolItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class AddDocumentPageMenuListener implements ToolItemClickListener {
    final ThumbnailController owner;

	AddDocumentPageMenuListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(ToolItem item) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_ManagePage_Add_Click_Document");
        owner.addPopupWindow.dismiss();

        // The panel starts in the app directory. The chosen documents come back through
        // AddDocumentPageCallback, which reaches the controller through this listener's owner
        // field.
        MergePdfPanel panel = new MergePdfPanel(FileUtils.getAppDirectory(), new AddDocumentPageCallback(this));
        panel.show();
    }

}
