/*
 * Runs when an attachment has been saved to filePath, and opens the saved copy. On success the
 * item's path becomes filePath. A pdf, ofd or ppdf file is opened through the module's
 * openDocument as a new editable Document; any other extension goes to MediaUtil.openFile. A
 * failed save changes nothing. An item with no file name gets the new path, but nothing is opened.
 */
package com.ralderia.read.panel.attachment;

import com.ralderia.annot.fileattachment.FileAttachmentModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.MediaUtil;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Annot;

import java.util.ArrayList;
import java.util.List;

class SaveAttachmentCallback implements AttachmentPanel.AttachmentCallback {
    final AttachmentAdapter adapter;
    final AttachmentItem item;
    final String filePath;
    final AppModule panel;

    SaveAttachmentCallback(AttachmentAdapter attachmentadapter, AttachmentItem attachmentitem, String s, AppModule appmodule) {
        adapter = attachmentadapter;
        item = attachmentitem;
        filePath = s;
        panel = appmodule;
    }

    @Override
    public void onAnnotSaved(boolean flag, DM_Annot dm_annot, String s) {
        if (flag) {
            item.path = filePath;
            AppLogger.debug("jdoe", (new StringBuilder("FAT save attachemt return Success. ")).append(filePath).toString());
            if (item.fileName != null) {
                // The parameter s is reused for the lowercased text after the last dot; for
                // example "Report.PDF" gives "pdf".
                s = item.fileName.substring(1 + item.fileName.lastIndexOf('.')).toLowerCase();
                if (s.equals("pdf") || s.equals("ofd") || s.equals("ppdf")) {
                    Document document2 = new Document();
                    document2.filePath = filePath;
                    document2.docId = AnnotUtil.getUuid("");
                    document2.readOnly = false;
                    // The document type is 1 for pdf and 3 for ofd. Only ppdf reaches the else
                    // branch, which sets 2.
                    if (s.equals("pdf")) {
                        document2.docType = 1;
                    } else if (s.equals("ofd")) {
                        document2.docType = 3;
                    } else {
                        document2.docType = 2;
                    }
                    ((FileAttachmentModule) panel).openDocument(document2);
                    return;
                }
                MediaUtil.openFile(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), filePath);
                return;
            }
        }
    }

    @Override
    public void onNamesLoaded(ArrayList<ArrayList<String>> arraylist) {
    }

    @Override
    public void onAnnotsLoaded(boolean flag, List<DM_Annot> list) {
    }
}
