/*
 * Keeps the attachment panel's lists in step with annotation add and delete events, and acts only
 * on annotations of type FileAttachment. An item with a valid icon belongs to a page: it goes into
 * that page's list in pageItems and into the flat attachments list. Any other item goes into
 * documentAttachments. Each add also hides the empty view, updates the button states and notifies
 * the adapter.
 */
package com.ralderia.read.panel.attachment;

import android.view.View;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.AnnotEventAdapter;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

class AttachmentAnnotListener extends AnnotEventAdapter {
    final AttachmentPanel panel;

    AttachmentAnnotListener(AttachmentPanel attachmentPanel) {
        this.panel = attachmentPanel;
    }

    @Override
    public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams params) {
        if (annot.getType().equals("FileAttachment")) {
            this.panel.emptyView.setVisibility(View.GONE);
            // In edit mode the delete button is enabled. Otherwise the edit button is enabled only
            // while editCount is below 3, and AttachmentStateListener sets 3 when both of its
            // permission checks fail.
            if (this.panel.editMode) {
                this.panel.deleteButton.setEnabled(true);
            } else if (this.panel.editCount < 3) {
                this.panel.editButton.setEnabled(true);
            }
            int pageIndex = page.getPageIndex();
            AttachmentItem item = new AttachmentItem(annot);
            if (item.validIcon) {
                // A page index at or beyond pageItems.size() has no page list yet, so the event is
                // ignored.
                if (pageIndex < this.panel.pageItems.size()) {
                    ArrayList<AttachmentItem> items = (ArrayList) this.panel.pageItems.get(pageIndex);
                    items.add(item);
                    if (items.indexOf(item) == 0) {
                        item.first = true;
                    }
                    // The count is taken after the page list already holds the new item, so the
                    // insert position of count minus one includes it.
                    int itemCount = this.panel.countItemsThrough(pageIndex);
                    this.panel.attachments.add(itemCount - 1, item);
                    this.panel.adapter.notifyItemAt(0, itemCount - 1);
                    this.panel.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            this.panel.documentAttachments.add(item);
            if (this.panel.documentAttachments.indexOf(item) == 0) {
                item.first = true;
            }
            this.panel.adapter.notifyItemAt(0, this.panel.documentAttachments.indexOf(item));
            this.panel.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAnnotDeleted(DM_Page page, DM_Annot annot, AppParams params) {
        if (annot.getType().equals("FileAttachment")) {
            AttachmentItem item = new AttachmentItem(annot);
            // Deletion mirrors addition: a page item is removed by page index and the annotation's
            // NM value, and a document-level item is removed by its file name.
            if (item.validIcon) {
                int pageNo = page.getPageIndex();
                String uuid = annot.getNM();
                this.panel.removeItem(pageNo, uuid);
                return;
            }
            AttachmentPanel.removeAttachmentByFileName(this.panel, item.fileName);
        }
    }
}
