/*
 * Receives the path chosen in the file dialog and asks the FileAttachmentAnnot module to save the
 * row's attachment there. It then shows a result dialog tied to the view captured by the click
 * listener. Cancelling does nothing.
 */
package com.ralderia.read.panel.attachment;

import com.ralderia.annot.fileattachment.FileAttachmentModule;
import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;
import com.calrilin.tools.dialog.ResultDialog;

class FileSelectCallback
        implements FileSelectDialog.Callback {
    final AttachmentItem item;
    final FileOpenClickListener clickListener;

    FileSelectCallback(FileOpenClickListener fileopenclicklistener, AttachmentItem attachmentitem) {
        clickListener = fileopenclicklistener;
        item = attachmentitem;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFileSelected(String s) {
        ((FileAttachmentModule) AppContext.getInstance().getModuleByName("FileAttachmentAnnot")).saveAttachment(s, item, null);
        (new ResultDialog()).show(null, clickListener.view, true, s);
    }
}
