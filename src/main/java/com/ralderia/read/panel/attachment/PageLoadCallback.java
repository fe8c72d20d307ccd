/*
 * Finishes deleting a row whose icon is valid. Once its page loads, the annotation is looked up by
 * the item's annotId and handed to the module's deleteAnnot. A failed page load does nothing.
 */
package com.ralderia.read.panel.attachment;

import com.ralderia.annot.fileattachment.FileAttachmentModule;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class PageLoadCallback implements ResultCallback<DM_Page, Void, Void> {
    final AttachmentItem item;
    final AttachmentClickListener clickListener;
    final AppModule panel;

    PageLoadCallback(AttachmentClickListener attachmentclicklistener, AttachmentItem attachmentitem, AppModule appmodule) {
        clickListener = attachmentclicklistener;
        item = attachmentitem;
        panel = appmodule;
    }

    @Override
    public void onProgress(long l) {
    }

    @Override
    public void onResult(boolean flag, DM_Page dm_page, Void void1, Void void2) {
        if (flag) {
            // The page is retained while the annotation is looked up and deleted, and released
            // right after the delete request.
            dm_page.retain();
            DM_Annot dm_annot = dm_page.getAnnot(item.annotId);
            ((FileAttachmentModule) panel).deleteAnnot(dm_annot, null);
            dm_page.release();
        }
    }
}
