/*
 * On each reader state change, shows or hides the attachment tab and works out which attachment
 * actions the current document allows. The permissions are folded into editCount: 1 is added when
 * annotations cannot be added, and 2 more when contents cannot be modified. A cloud reading file
 * or source type 3 counts as both. The count then drives the delete-all, add and edit buttons and
 * is passed to the adapter.
 */
package com.ralderia.read.panel.attachment;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.DocumentChangeListener;

class AttachmentStateListener implements DocumentChangeListener {
    final AttachmentPanel panel;

    AttachmentStateListener(AttachmentPanel attachmentPanel) {
        this.panel = attachmentPanel;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        // In state 2 the tab is removed, but only while mode 4 is present. In any other state the
        // tab is added, but only while mode 4 is absent.
        if (newState == 2) {
            if (AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().getModeById(4) != null) {
                AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().removePanel(this.panel.tab);
            }
        } else if (AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().getModeById(4) == null) {
            AppContext.getInstance().getReaderContext().getMainFrame().getModeManager().addPanel(this.panel.tab);
        }
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocumentManager().getCurrentDocument();
        if (doc != null) {
            // editCount is rebuilt from zero on every change. With no current document, the
            // buttons keep whatever state they had.
            this.panel.editCount = 0;
            if (!doc.canAddAnnot() || doc.isCloudReadingFile() || doc.getFileDescriptor().sourceType == 3) {
                AttachmentPanel attachmentPanel = this.panel;
                attachmentPanel.editCount++;
            }
            if (!doc.canModifyContents() || doc.isCloudReadingFile() || doc.getFileDescriptor().sourceType == 3) {
                AttachmentPanel attachmentPanel = this.panel;
                attachmentPanel.editCount += 2;
            }
            // Delete-all is enabled only at 0, add only at 0 or 1, and edit only below 3. For
            // example, a document that refuses only content changes gets 2, so delete-all and add
            // are turned off but edit stays on.
            if (this.panel.editCount > 0) {
                this.panel.deleteAllButton.setEnabled(false);
                this.panel.deleteAllButton.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.ui_color_text_disabled));
            } else {
                this.panel.deleteAllButton.setEnabled(true);
                this.panel.deleteAllButton.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.ui_color_text_grey));
            }
            if (this.panel.editCount > 1) {
                this.panel.addButton.setEnabled(false);
                this.panel.addButton.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.ui_color_text_disabled));
            } else {
                this.panel.addButton.setEnabled(true);
                this.panel.addButton.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.ui_color_text_grey));
            }
            // The edit button is set here only once loading has finished (loadStatus 2). Before
            // that, the page load callbacks set it.
            if (this.panel.loadStatus == 2) {
                if (this.panel.editCount < 3) {
                    this.panel.editButton.setEnabled(true);
                } else {
                    this.panel.editButton.setEnabled(false);
                }
            }
            this.panel.adapter.setPermission(this.panel.editCount);
            // The list is refreshed only while it is visible.
            if (this.panel.listView.isShown()) {
                this.panel.adapter.notifyDataSetChanged();
            }
        }
    }
}
