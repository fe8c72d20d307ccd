package com.ralderia.read.panel.attachment;

import com.ralderia.doc.model.DM_Annot;

import java.util.ArrayList;
import java.util.List;

/**
 * The document-level attachments arrived, as annotations or as bare names (name, then
 * description): they are listed after the page attachments, and loading is reported done.
 */
class AttachmentLoadCallback implements AttachmentPanel.AttachmentCallback {
    final AttachmentPanel panel;

    AttachmentLoadCallback(AttachmentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnnotSaved(boolean saved, DM_Annot annotation, String path) {
    }

    @Override
    public void onNamesLoaded(final ArrayList<ArrayList<String>> names) {
        // The core hands the names over on its worker thread; they are listed on the panel
        // handler's (main) thread, the only one that may touch the list view.
        panel.handler.post(new Runnable() {
            @Override
            public void run() {
                if (names != null) {
                    for (ArrayList<String> entry : names) {
                        if (entry == null || entry.isEmpty())
                            continue;
                        AttachmentItem item = new AttachmentItem(null);
                        item.fileName = entry.get(0);
                        item.description = entry.size() > 1 && entry.get(1) != null ? entry.get(1) : "";
                        add(item);
                    }
                }
                panel.handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onAnnotsLoaded(boolean loaded, List<DM_Annot> annotations) {
        if (loaded && annotations != null) {
            for (DM_Annot annot : annotations)
                add(new AttachmentItem(annot));
        }
        panel.handler.sendEmptyMessage(1);
    }

    private void add(AttachmentItem item) {
        panel.documentAttachments.add(item);
        if (panel.documentAttachments.size() == 1)
            item.first = true;
        panel.adapter.notifyDataSetChanged();
    }
}
