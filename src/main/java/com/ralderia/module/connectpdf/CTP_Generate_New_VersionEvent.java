package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Event;

/**
 * Registers the open connected PDF as a new version. Value 1, when set, is the path of the copy
 * to write instead, for a document that can only be saved under another name.
 */
class CTP_Generate_New_VersionEvent extends DM_Event {

    @Override
    public boolean isModifyDocument() {
        return true;
    }

    /** The written copy becomes the open document's file. */
    @Override
    public Document reloadFileDescriptor() {
        String path = (String) mDatas.getValue(1);
        if (path == null)
            return null;
        Document descriptor = AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor();
        descriptor.filePath = path;
        return descriptor;
    }
}
