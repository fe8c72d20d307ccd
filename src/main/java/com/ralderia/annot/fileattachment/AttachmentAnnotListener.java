package com.ralderia.annot.fileattachment;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.io.File;

/**
 * When an attachment annotation is deleted, the temporary copy of its file that was made for
 * opening it is deleted too.
 */
class AttachmentAnnotListener implements AnnotEventListener {
    final FileAttachmentModule owner;

    AttachmentAnnotListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onAnnotDeleted(DM_Page page, DM_Annot annot, AppParams params) {
        if (!(annot instanceof FAT_Annot)) {
            return;
        }
        File dir = new File(owner.getTypeName() + annot.getNM());
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }
}
