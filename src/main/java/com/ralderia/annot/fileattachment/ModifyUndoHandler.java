/*
 * On a successful modify event, marks the reader's document modified, records the undo item and
 * tells callback; a failed event does nothing, so callback is not told.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.panel.attachment.AttachmentPanel;

class ModifyUndoHandler implements DM_Event.EventListener {
	final FileAttachmentAnnotHandler panel;
	final FAT_ModifyUndoItem undoItem;
	final AttachmentPanel.AttachmentCallback callback;

	ModifyUndoHandler(FileAttachmentAnnotHandler panel, FAT_ModifyUndoItem undoItem, AttachmentPanel.AttachmentCallback callback) {
		this.panel = panel;
		this.undoItem = undoItem;
		this.callback = callback;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int flag, DM_Page page) {
		if (success) {
			panel.readerContext.getDocView().getDocument().setModified(true);
			// Undo is recorded on the reader's current document, not on one passed in.
			panel.readerContext.getDocView().getDocument().addUndoItem(undoItem);
			callback.onAnnotSaved(success, null, null);
		}
	}
}
