package com.ralderia.doc.task;

/**
 * A page in reflow mode. The core cannot reflow text, so the page is laid out at the view's width
 * (scale mode 3) and rendered like a whole page.
 */
class ReflowRenderer extends PageRenderer {
    protected ReflowRenderer(ReadingView session, DocTaskManager manager, DocView view, CachedDocument document) {
        super(session, manager, view, document);
        itemType = 3;
    }
}
