/*
 * Finishes an annotation deletion: on success it marks the document modified, turns save-increment
 * off and records the undo item. callback hears the outcome either way, together with the deleted
 * annotation.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.panel.attachment.AttachmentPanel;

class DeleteUndoHandler implements DM_Event.EventListener {
	final FileAttachmentAnnotHandler panel;
	final DM_Document document;
	final FAT_DeleteUndoItem undoItem;
	final AttachmentPanel.AttachmentCallback callback;
	final DM_Annot annot;
	
	DeleteUndoHandler(FileAttachmentAnnotHandler panel, DM_Document document, FAT_DeleteUndoItem undoItem, AttachmentPanel.AttachmentCallback callback, DM_Annot annot) {
		this.panel = panel;
		this.document = document;
		this.undoItem = undoItem;
		this.callback = callback;
		this.annot = annot;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
		if (success) {
			// mark as modified
			document.setModified(true);
			document.setSaveIncrement(false);
			// The undo item is added only after a successful delete, so a failed one leaves
			// nothing to undo.
			document.addUndoItem(undoItem);
		}
		callback.onAnnotSaved(success, annot, null);
	}
}
