/*
 * Collects the FileAttachment annotations of one page and drives a page-by-page load chain for the
 * attachment panel. Each result stores the page's items in pageItems and sends handler message 0
 * with the page index as arg1. It then either asks the panel to load the next page or sets
 * loadStatus to 2. The tag captured at creation must still equal the panel's tag; otherwise the
 * result is dropped and the chain stops.
 */
package com.ralderia.read.panel.attachment;

import android.os.Message;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

class AttachmentPageCallback implements ResultCallback<DM_Page, Void, Void> {
    final AttachmentPanel panel;
    final String handleTag;
    final int pageIndex;
    final int pageCount;

    AttachmentPageCallback(AttachmentPanel attachmentPanel, String tag, int pageIndex, int pageCount) {
        this.panel = attachmentPanel;
        this.handleTag = tag;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    @Override
    public void onProgress(long value) {
    }

    @Override
    public void onResult(boolean success, DM_Page result, Void extra, Void pageView) {
        AppLogger.info("suyu", "++ getpage callback");
        // On failure the list stays empty, but the empty list is still stored for the page and the
        // chain still moves on.
        ArrayList<AttachmentItem> items = new ArrayList<>();
        if (success) {
            result.retain();
            for (int i = 0; i < result.getAnnotCount(); i++) {
                DM_Annot annot = result.getAnnot(i);
                if (annot != null && annot.getType().equals("FileAttachment")) {
                    AttachmentItem item = new AttachmentItem(annot);
                    items.add(item);
                    // Only the first attachment found on the page gets the first flag.
                    if (items.indexOf(item) == 0) {
                        item.first = true;
                    }
                }
            }
            result.release();
        }
        // A different tag means the document changed while this page was being loaded.
        if (this.handleTag.equals(this.panel.tag)) {
            if (items.size() > 0) {
                // The empty view is hidden once the page has any attachment.
                this.panel.emptyView.setVisibility(View.GONE);
                if (this.panel.editMode) {
                    this.panel.deleteButton.setEnabled(true);
                } else if (this.panel.editCount < 3) {
                    this.panel.editButton.setEnabled(true);
                }
            }
            Message msg = new Message();
            msg.what = 0;
            if (this.handleTag.equals(this.panel.tag)) {
                this.panel.pageItems.put(this.pageIndex, items);
                msg.arg1 = this.pageIndex;
                this.panel.handler.sendMessage(msg);
                AppLogger.info("suyu", "++ <recall search>");
                // The chain ends at the last page or when the reader's document is missing or
                // closed. For example, with a pageCount of 5, the result for index 4 sets
                // loadStatus to 2 instead of requesting index 5.
                if (this.pageIndex >= this.pageCount - 1 || AppContext.getInstance().getReaderContext().getDocView().getDocument() == null || !AppContext.getInstance().getReaderContext().getDocView().getDocument().isOpened()) {
                    this.panel.loadStatus = 2;
                    return;
                } else {
                    this.panel.loadPage(this.pageIndex + 1, this.pageCount, this.handleTag);
                    return;
                }
            }
            AppLogger.info("suyu", "++ mHandleTag changed");
            return;
        }
        AppLogger.info("suyu", "++ mHandleTag changed");
    }
}
