/*
 * Completion callback for events run through execute. On each completion it posts a
 * SecurityCheckTask to the UI thread. If a listener was given, it then notifies the listener on
 * the finishing thread and posts a DocRefreshTask that trims the page cache. Both runnables read
 * this object's document field.
 */
package com.ralderia.doc.task;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;

class PostEventCallback implements DocTask.DocTaskCallback {

    final DocTaskManager owner;
    final CachedDocument document;
    final DM_Event.EventListener callback;

    PostEventCallback(DocTaskManager owner, CachedDocument document, DM_Event.EventListener callback) {
        this.owner = owner;
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onFinished(DocTask task) {
        JniEventTask jniTask = (JniEventTask) task;

        // Posted before the listener is called, so the security check is queued ahead of the cache
        // trim.
        AppContext.getInstance().getThreadManager().runOnUiThread(new SecurityCheckTask(this, jniTask));

        if (callback != null) {
            callback.onEvent(jniTask.event, jniTask.isDone(), jniTask.getResultCode(), jniTask.page);
            AppContext.getInstance().getThreadManager().runOnUiThread(new DocRefreshTask(this));
        }
    }
}
