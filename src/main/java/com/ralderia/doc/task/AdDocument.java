package com.ralderia.doc.task;

/**
 * A document of ad pages opened along with the user's document; its pages are marked as ad
 * pages, on which no annotations are drawn.
 */
class AdDocument extends CachedDocument {
    protected AdDocument(DocTaskManager taskQueue) {
        super(taskQueue);
    }
}
