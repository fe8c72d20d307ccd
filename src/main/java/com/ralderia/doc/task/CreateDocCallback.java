/*
 * Completion callback for save tasks. It casts the finished task to SaveDocumentTask and reports
 * success, the document and the task's result code and flags to the caller's ResultCallback, if
 * one was given.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.ResultCallback;

class CreateDocCallback implements DocTask.DocTaskCallback {

	final DocTaskManager owner;
	final ResultCallback callback;
	final CachedDocument document;

	CreateDocCallback(DocTaskManager owner, ResultCallback callback, CachedDocument document) {
		this.owner = owner;
		this.callback = callback;
		this.document = document;
	}

	@Override
	public void onFinished(DocTask task) {
		SaveDocumentTask jniTask = (SaveDocumentTask) task;
		if (callback != null) {
			callback.onResult(task.isDone(), document, jniTask.getResultCode(), jniTask.getResultFlags());
		}
	}
}
