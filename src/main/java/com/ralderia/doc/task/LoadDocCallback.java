/*
 * Completion callback for close tasks. The document first applies the CloseDocumentTask's outcome
 * through onClose, and then the caller gets success, the document and the task's code and flags;
 * callback must not be null.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;

class LoadDocCallback implements DocTask.DocTaskCallback {

	final DocTaskManager owner;
	final CachedDocument document;
	final ResultCallback callback;

	LoadDocCallback(DocTaskManager owner, CachedDocument document,
                           ResultCallback callback) {
		this.owner = owner;
		this.document = document;
		this.callback = callback;
	}

	@Override
	public void onFinished(DocTask task) {
		CloseDocumentTask t = (CloseDocumentTask) task;
		document.onClose(t);
		callback.onResult(t.isDone(), document, t.getResultCode(), t.getResultFlags());
	}

}
