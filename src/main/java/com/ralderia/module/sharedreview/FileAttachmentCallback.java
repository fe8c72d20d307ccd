package com.ralderia.module.sharedreview;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.read.panel.attachment.AttachmentPanel;

import org.dom4j.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * An edited file attachment whose file was not loaded yet: once the file is saved, the attachment
 * is written into the last-sync XML like any other edit.
 */
class FileAttachmentCallback implements AttachmentPanel.AttachmentCallback {
    final SharedReviewManager manager;
    final DM_Annot annot;
    final int opType;
    final Document lastSyncDocument;

    FileAttachmentCallback(SharedReviewManager manager, DM_Annot annot, int opType, Document lastSyncDocument) {
        this.manager = manager;
        this.annot = annot;
        this.opType = opType;
        this.lastSyncDocument = lastSyncDocument;
    }

    @Override
    public void onAnnotSaved(boolean saved, DM_Annot annotation, String path) {
        if (!saved) {
            return;
        }
        synchronized (manager.listener) {
            AnnotItem item = manager.annotConverter.toAnnotItem(annotation != null ? annotation : annot, opType);
            if (item == null) {
                return;
            }
            item.action = "module/editor";
            manager.updateItem(lastSyncDocument, item);
        }
    }

    @Override
    public void onNamesLoaded(ArrayList<ArrayList<String>> names) {
    }

    @Override
    public void onAnnotsLoaded(boolean loaded, List<DM_Annot> annotations) {
    }
}
