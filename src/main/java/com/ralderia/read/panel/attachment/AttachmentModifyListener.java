package com.ralderia.read.panel.attachment;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.AnnotEventAdapter;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * A changed file attachment annotation updates its row (name, description, date, size).
 */
class AttachmentModifyListener extends AnnotEventAdapter {
    final AttachmentPanel panel;

    AttachmentModifyListener(AttachmentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnnotModified(DM_Page page, DM_Annot annot, AppParams params) {
        if (annot == null || !"FileAttachment".equals(annot.getType()))
            return;
        AttachmentItem changed = new AttachmentItem(annot);
        for (AttachmentItem item : panel.attachments) {
            if (item.annotId != null && item.annotId.equals(changed.annotId)) {
                item.fileName = changed.fileName;
                item.description = changed.description;
                item.modification = changed.modification;
                item.fileSize = changed.fileSize;
                item.modified = true;
            }
        }
        panel.adapter.notifyDataSetChanged();
    }
}
