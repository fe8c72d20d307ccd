/*
 * Takes a page loaded for one attachment item, finds the item's annotation on it by annotId, and
 * asks the file attachment module to delete it. When the module reports the save through
 * AttachmentListenerAdapter, the panel's deleteAttachment is called with the stored position plus
 * one.
 */
package com.ralderia.read.panel.attachment;

import com.ralderia.annot.fileattachment.FileAttachmentModule;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class AttachmentAnnotCallback implements ResultCallback<DM_Page, Void, Void> {
    final AttachmentPanel panel;
    final AttachmentItem item;
    final AppModule module;
    final int position;

    AttachmentAnnotCallback(AttachmentPanel attachmentPanel, AttachmentItem attachmentItem, AppModule appModule, int position) {
        this.panel = attachmentPanel;
        this.item = attachmentItem;
        this.module = appModule;
        this.position = position;
    }

    @Override
    public void onProgress(long value) {
    }

    @Override
    public void onResult(boolean success, DM_Page result, Void tagInfo, Void dm_Document) {
        if (success) {
            // The page is retained while the annotation is fetched and handed to the module, then
            // released. A failed load does nothing. The module must be a FileAttachmentModule,
            // because the cast below fails for any other type.
            result.retain();
            DM_Annot annot = result.getAnnot(this.item.annotId);
            ((FileAttachmentModule) this.module).deleteAttachment(annot, new AttachmentListenerAdapter(this));
            result.release();
        }
    }
}
