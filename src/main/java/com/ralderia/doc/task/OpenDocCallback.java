/*
 * Completion callback for open tasks. On success the document takes its state from the
 * OpenDocumentTask; on failure its state is set to -1. The caller's callback, if any, then
 * receives success, the document and the task's code and flags.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;

class OpenDocCallback implements DocTask.DocTaskCallback {

	final DocTaskManager owner;
	final CachedDocument document;
	final ResultCallback callback;

	OpenDocCallback(DocTaskManager owner, CachedDocument document,
			ResultCallback callback) {
		this.owner = owner;
		this.document = document;
		this.callback = callback;
	}

	@Override
	public void onFinished(DocTask task) {
		OpenDocumentTask t = (OpenDocumentTask) task;
		boolean successful = t.isDone();
		if (successful) {
			document.applyDocState(t);
		} else {
			document.setState(-1);
		}

		if (callback != null) {
			callback.onResult(successful, document, t.getResultCode(), t.getResultFlags());
		}
	}
}
