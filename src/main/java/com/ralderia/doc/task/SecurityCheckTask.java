/*
 * UI-thread runnable that reapplies load parameters to the document, but only after a successful
 * event that changes security settings and when a document is known.
 */
package com.ralderia.doc.task;

class SecurityCheckTask implements Runnable {

    final PostEventCallback owner;
    final JniEventTask task;

    SecurityCheckTask(PostEventCallback owner, JniEventTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        if (task.isDone() && task.event.isModifySecurity() && owner.document != null) {
            owner.document.applyLoadParams(task);
        }
    }
}
