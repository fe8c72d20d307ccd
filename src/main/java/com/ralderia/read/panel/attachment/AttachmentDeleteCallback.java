package com.ralderia.read.panel.attachment;

import com.ralderia.doc.model.DM_Annot;

import java.util.ArrayList;
import java.util.List;

/**
 * A document attachment was deleted: it leaves the list, and the next queued one is deleted.
 */
class AttachmentDeleteCallback implements AttachmentPanel.AttachmentCallback {
    final AttachmentPanel panel;
    final int position;

    AttachmentDeleteCallback(AttachmentPanel panel, int position) {
        this.panel = panel;
        this.position = position;
    }

    @Override
    public void onAnnotSaved(boolean success, DM_Annot annot, String path) {
        if (success && position < panel.pendingDeletes.size())
            AttachmentPanel.removeAttachmentByFileName(panel, panel.pendingDeletes.get(position).fileName);
        panel.deleteAttachment(position + 1);
    }

    @Override
    public void onNamesLoaded(ArrayList<ArrayList<String>> names) {
    }

    @Override
    public void onAnnotsLoaded(boolean loaded, List<DM_Annot> annotations) {
    }
}
