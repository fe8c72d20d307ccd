package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.panel.attachment.AttachmentPanel;

/**
 * Tells the attachment panel where the file of an opened attachment annotation now lies.
 */
class AttachmentOpenListener implements DM_Event.EventListener {
    final DM_Annot annot;
    final AttachmentPanel.AttachmentCallback callback;

    AttachmentOpenListener(DM_Annot annot, AttachmentPanel.AttachmentCallback callback) {
        this.annot = annot;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (callback != null)
            callback.onAnnotSaved(success, annot, ((FAT_Annot) annot).getPath());
    }
}
