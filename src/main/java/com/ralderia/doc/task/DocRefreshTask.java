/*
 * UI-thread runnable that trims the page cache of its PostEventCallback's document, and does
 * nothing when that document is null.
 */
package com.ralderia.doc.task;

class DocRefreshTask implements Runnable {

    final PostEventCallback owner;

    DocRefreshTask(PostEventCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.document != null) {
        	owner.document.trimPageCache();
        }
    }
}
