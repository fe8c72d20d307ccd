/*
 * Handles the result of loading document-level attachment annotations. Each loaded annotation
 * becomes an item in the panel's documentAttachments list, and the adapter and toolbar are
 * refreshed after it. Only onAnnotsLoaded does any work; the other two callbacks are empty.
 */
package com.ralderia.read.panel.attachment;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Annot;

import java.util.ArrayList;
import java.util.List;

class AnnotLoadCallback implements AttachmentPanel.AttachmentCallback {
    final AttachmentPanel panel;

    AnnotLoadCallback(AttachmentPanel attachmentpanel) {
        panel = attachmentpanel;
    }

    @Override
    public void onAnnotSaved(boolean flag, DM_Annot dm_annot, String s) {
    }

    @Override
    public void onNamesLoaded(ArrayList<ArrayList<String>> arraylist) {
    }

    @Override
    public void onAnnotsLoaded(boolean flag, List<DM_Annot> list) {
        // On success the open document is marked modified before any item is added, so even an
        // empty list sets the flag.
        if (flag) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            for (DM_Annot dm_annot : list) {
                AttachmentItem attachmentitem = new AttachmentItem(dm_annot);
                panel.documentAttachments.add(attachmentitem);
                // Only the item that lands at index 0 of documentAttachments is flagged first;
                // items appended later keep first false.
                if (panel.documentAttachments.indexOf(attachmentitem) == 0) {
                    attachmentitem.first = true;
                }
                panel.adapter.notifyItemAt(0, panel.documentAttachments.indexOf(attachmentitem));
                panel.adapter.notifyDataSetChanged();
                panel.emptyView.setVisibility(View.GONE);
                if (panel.editMode) {
                    panel.deleteButton.setEnabled(true);
                } else if (panel.editCount < 3) {
                    panel.editButton.setEnabled(true);
                }
            }

        }
    }
}
