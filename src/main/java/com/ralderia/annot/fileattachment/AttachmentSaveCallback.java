/*
 * After an attachment is saved, records the saved path on the item and opens the file: PDF, OFD
 * and PPDF files open in the reader by path, and any other type goes to MediaUtil.openFile. A
 * failed save does nothing, and the annot and attachmentPath arguments are not used.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.MediaUtil;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.read.panel.attachment.AttachmentItem;
import com.ralderia.read.panel.attachment.AttachmentPanel;

import java.util.ArrayList;
import java.util.List;

class AttachmentSaveCallback implements AttachmentPanel.AttachmentCallback {
	final FileAttachmentAnnotHandler panel;
	final AttachmentItem attachmentData;
	final String savedPath;
	
	AttachmentSaveCallback(FileAttachmentAnnotHandler panel, AttachmentItem attachmentData, String savedPath) {
		this.panel = panel;
		this.attachmentData = attachmentData;
		this.savedPath = savedPath;
	}

	@Override
	public void onAnnotSaved(boolean success, DM_Annot annot, String attachmentPath) {
		if (success) {
			attachmentData.path = savedPath;

			AppLogger.debug("dev", "FAT save attachemt return Success. " + savedPath);

			// The extension is the text after the last dot, lower-cased, so "Report.PDF" gives
			// "pdf"; a name with no dot yields the whole name, because lastIndexOf returns -1 and
			// the substring starts at 0.
			String ext = attachmentData.fileName.substring(attachmentData.fileName.lastIndexOf('.') + 1).toLowerCase();
			if (ext.equals("pdf") || ext.equals("ofd") || ext.equals("ppdf")) {
				Document docInfo = new Document();
				docInfo.filePath = savedPath;
				docInfo.password = "";
				docInfo.hasPassword = false;
				if (ext.equals("pdf")) {
					docInfo.docType = 1;
				}
				else if (ext.equals("ofd")) {
					docInfo.docType = 3;
				}
				else {
					docInfo.docType = 2;
				}

				AppContext.getInstance().getReaderContext().openDocumentByPath(docInfo.filePath);
			} else {
				MediaUtil.openFile(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), savedPath);
			}
		}
	}

	/**
	 * Load results are not used by this callback.
	 */
	@Override
	public void onAnnotsLoaded(boolean success, List<DM_Annot> annots) {
		
	}

	@Override
	public void onNamesLoaded(ArrayList<ArrayList<String>> names) {
		
	}
}
