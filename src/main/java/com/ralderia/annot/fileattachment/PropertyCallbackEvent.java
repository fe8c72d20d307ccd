/*
 * Passes the outcome of a document event on to the attachment panel callback. Only the success
 * flag is forwarded, through onAnnotSaved, with both other arguments null. The event, error code,
 * page and stored handler are not used.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.panel.attachment.AttachmentPanel;

class PropertyCallbackEvent implements DM_Event.EventListener {
    final FileAttachmentAnnotHandler controller;
    final AttachmentPanel.AttachmentCallback callback;

    PropertyCallbackEvent(FileAttachmentAnnotHandler controller,
                          AttachmentPanel.AttachmentCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
        callback.onAnnotSaved(success, null, null);
    }
}
