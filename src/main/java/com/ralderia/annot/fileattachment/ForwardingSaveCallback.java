/*
 * Adapts an attachment save result to an event listener: a successful save calls listener.onEvent
 * with a null event, code 0 and a null page, so the listener must not need the page. Failures and
 * load results are dropped.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.panel.attachment.AttachmentPanel;

import java.util.ArrayList;
import java.util.List;

class ForwardingSaveCallback implements AttachmentPanel.AttachmentCallback {
	final FileAttachmentAnnotHandler panel;
	final DM_Event.EventListener listener;

	ForwardingSaveCallback(FileAttachmentAnnotHandler panel, DM_Event.EventListener listener) {
		this.panel = panel;
		this.listener = listener;
	}

	@Override
	public void onAnnotSaved(boolean success, DM_Annot annot, String attachmentPath) {
		if (success) {
			listener.onEvent(null, success, 0, null);
		}
	}

	@Override
	public void onAnnotsLoaded(boolean success, List<DM_Annot> annots) {
		
	}

	@Override
	public void onNamesLoaded(ArrayList<ArrayList<String>> names) {
		
	}
}
