package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.panel.attachment.AttachmentPanel;

/**
 * Tells the attachment panel whether the change to an attachment went through.
 */
class ModifyCallback implements DM_Event.EventListener {
    final FileAttachmentModule owner;
    final AttachmentPanel.AttachmentCallback callback;

    ModifyCallback(FileAttachmentModule owner, AttachmentPanel.AttachmentCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (callback != null) {
            callback.onAnnotSaved(success, null, null);
        }
    }
}
