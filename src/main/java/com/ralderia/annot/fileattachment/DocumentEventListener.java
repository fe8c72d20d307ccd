package com.ralderia.annot.fileattachment;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

import java.io.File;

/**
 * When a document closes, the temporary copies of its attachments are deleted.
 */
class DocumentEventListener implements DocEventListener {
    final FileAttachmentModule owner;

    DocumentEventListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentClosed(DM_Document doc) {
        delete(new File(owner.getTypeName()));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
