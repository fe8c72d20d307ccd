/*
 * Completion callback for events queued by submit. It calls the listener on the thread that
 * finishes the task, passing the event, success, result code and page, and then trims the
 * document's page cache. The trim happens only when a listener exists, and it requires the
 * document to be a CachedDocument.
 */
package com.ralderia.doc.task;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;

class OpenEventCallback implements DocTask.DocTaskCallback {

    final DocTaskManager owner;
    final DM_Event.EventListener callback;
    final DM_Document document;

    OpenEventCallback(DocTaskManager owner, DM_Event.EventListener callback, DM_Document document) {
        this.owner = owner;
        this.callback = callback;
        this.document = document;
    }

    @Override
    public void onFinished(DocTask task) {
        JniEventTask jniTask = (JniEventTask) task;
        if (callback != null) {
            callback.onEvent(jniTask.event, jniTask.isDone(), jniTask.getResultCode(), jniTask.page);
            if (document != null) {
                ((CachedDocument)document).trimPageCache();
            }
        }
    }
}
