/*
 * Carries the attachment module's callback back to AttachmentAnnotCallback. Only the save
 * notification is used: it has the panel delete the entry at the callback's position plus one. The
 * two load notifications are ignored.
 */
package com.ralderia.read.panel.attachment;

import com.ralderia.doc.model.DM_Annot;

import java.util.ArrayList;
import java.util.List;

class AttachmentListenerAdapter implements AttachmentPanel.AttachmentCallback {
    final AttachmentAnnotCallback annotCallback;

    AttachmentListenerAdapter(AttachmentAnnotCallback attachmentAnnotCallback) {
        this.annotCallback = attachmentAnnotCallback;
    }

    @Override
    public void onAnnotSaved(boolean added, DM_Annot annot, String annotId) {
        this.annotCallback.panel.deleteAttachment(this.annotCallback.position + 1);
    }

    @Override
    public void onAnnotsLoaded(boolean added, List<DM_Annot> attachments) {
    }

    @Override
    public void onNamesLoaded(ArrayList<ArrayList<String>> names) {
    }
}
