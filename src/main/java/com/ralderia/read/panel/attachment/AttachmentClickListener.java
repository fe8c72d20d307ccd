/*
 * Removes one attachment row through the FileAttachmentAnnot module when the row is clicked. A row
 * with a valid icon is deleted as a page annotation: the page is loaded asynchronously and
 * PageLoadCallback finishes the delete. Any other row is rebuilt as a FAT_Annot with no page,
 * filled from the item's fields, and passed to deleteAttachment. DeleteCallback then drops that
 * row from the panel.
 */
package com.ralderia.read.panel.attachment;

import android.view.View;

import com.ralderia.annot.fileattachment.FAT_Annot;
import com.ralderia.annot.fileattachment.FileAttachmentModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;

class AttachmentClickListener implements android.view.View.OnClickListener {
    final AttachmentAdapter adapter;
    final int position;

    AttachmentClickListener(AttachmentAdapter attachmentadapter, int i) {
        adapter = attachmentadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // With no open document the click is ignored, and the row keeps its checked state.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null) {
            return;
        }
        adapter.items.get(position).checked = false;
        AttachmentItem attachmentitem = adapter.items.get(position);
        AppModule appmodule = AppContext.getInstance().getModuleByName("FileAttachmentAnnot");
        if (appmodule != null) {
            if (attachmentitem.validIcon) {
                AppContext.getInstance().getReaderContext().getDocView().getDocument().getPage(attachmentitem.pageIndex, new PageLoadCallback(this, attachmentitem, appmodule));
            } else {
                FAT_Annot fat_annot = new FAT_Annot(null, "FileAttachment");
                fat_annot.setFileName(attachmentitem.fileName);
                fat_annot.setPath(attachmentitem.path);
                fat_annot.setModification(attachmentitem.modification);
                fat_annot.setContents(attachmentitem.description);
                fat_annot.setFileSize(attachmentitem.fileSize);
                ((FileAttachmentModule) appmodule).deleteAttachment(fat_annot, new DeleteCallback(this));
            }
        }
    }
}
