/*
 * Finishes a single-row delete started by AttachmentClickListener. When the module reports
 * success, the document attachment with the same file name is removed from the panel. Failure
 * leaves the list unchanged.
 */
package com.ralderia.read.panel.attachment;

import com.ralderia.annot.fileattachment.FAT_Annot;
import com.ralderia.doc.model.DM_Annot;

import java.util.ArrayList;
import java.util.List;

class DeleteCallback implements AttachmentPanel.AttachmentCallback {
    final AttachmentClickListener clickListener;

    DeleteCallback(AttachmentClickListener attachmentclicklistener) {
        clickListener = attachmentclicklistener;
    }

    @Override
    public void onAnnotSaved(boolean flag, DM_Annot dm_annot, String s) {
        if (flag && clickListener.adapter.panel != null) {
            // The annotation is cast to FAT_Annot, and its file name is the match key.
            // removeByFileName drops only the first matching document item.
            AttachmentPanel.removeAttachmentByFileName(clickListener.adapter.panel, ((FAT_Annot) dm_annot).getFileName());
        }
    }

    @Override
    public void onNamesLoaded(ArrayList<ArrayList<String>> arraylist) {
    }

    @Override
    public void onAnnotsLoaded(boolean flag, List<DM_Annot> list) {
    }
}
