package com.ralderia.doc.task;

import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;

import java.io.File;

/**
 * Reads the document's properties (title, author, dates, ...). The open, save and close tasks run
 * it inline.
 */
class DocumentInfoTask extends DocTask {
    protected String fileId;
    protected DM_Document.DocumentInfo documentInfo;

    protected DocumentInfoTask(DocTaskManager manager, CachedDocument document, DocTaskCallback callback) {
        super(manager, document, callback);
        this.fileId = document.getFileId();
    }

    @Override
    protected void execute() {
        if (state != TSK_PENDING)
            return;
        state = TSK_EXECUTING;
        documentInfo = new DM_Document.DocumentInfo();
        result = core.getDocumentInfo(fileId, documentInfo);
        Document descriptor = document.getFileDescriptor();
        if (descriptor != null && descriptor.filePath != null)
            documentInfo.fileSize = new File(descriptor.filePath).length();
        state = getResultCode() == 0 ? TSK_FINISHED : TSK_ABORTED;
    }

    @Override
    public String toString() {
        return "DV_DocumentInfoTask";
    }
}
