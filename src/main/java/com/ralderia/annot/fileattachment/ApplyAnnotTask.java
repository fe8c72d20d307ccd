/*
 * Once a page is loaded, looks up an attachment annotation by id, copies the edited description
 * onto it and hands it to the handler's modifyAnnot, whose completion is reported back through
 * callback.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.panel.attachment.AttachmentItem;
import com.ralderia.read.panel.attachment.AttachmentPanel;

class ApplyAnnotTask implements ResultCallback<DM_Page, Void, Void> {
	final FileAttachmentAnnotHandler panel;
	final AttachmentItem annotInfo;
	final AttachmentPanel.AttachmentCallback callback;
	
	ApplyAnnotTask(FileAttachmentAnnotHandler panel, AttachmentItem annotInfo, AttachmentPanel.AttachmentCallback callback) {
		this.panel = panel;
		this.annotInfo = annotInfo;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, DM_Page page, Void datum2, Void datum3) {
		page.retain();
		if (success) {
			DM_Annot an = page.getAnnot(annotInfo.annotId);
			// A missing annotation, like a failed load, ends the task without notifying callback;
			// the page is released here because the early return skips the release below.
			if (an == null) {
				page.release();
				return;
			}
			// apply properties
			panel.enabled = annotInfo.modified;
			((FAT_Annot)an).setDesc(annotInfo.description);
			panel.modifyAnnot(an, null, true, false, new ApplyAnnotCompleteHandler(this), null);
		}
		page.release();

	}

	@Override
	public void onProgress(long value) {

	}
}
