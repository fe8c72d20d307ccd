package com.ralderia.annot.fileattachment;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;

/**
 * Sends the events of the attachment undo items.
 */
class FAT_UndoSupport {

    static void fire(DM_Event event, DM_Event.EventListener listener) {
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "FileAttachment", event, document, listener);
    }

    /**
     * Copies every value of from into to, including the attached file's.
     */
    static void copy(FAT_UndoItem from, FAT_UndoItem to) {
        to.setCurrentValue(from);
        to.mPageIndex = from.mPageIndex;
        to.mIconType = from.mIconType;
        to.mPath = from.mPath;
        to.mFileName = from.mFileName;
        to.mFileDesc = from.mFileDesc;
        to.mFileSize = from.mFileSize;
        to.mFile_creation = from.mFile_creation;
        to.mFile_modification = from.mFile_modification;
    }
}
