/*
 * After the page refresh, removes the just-added annotation from the tool's pending list, so
 * onDraw stops painting it over the page.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RemoveAnnotCallback implements DM_Event.EventListener {
    final AddAnnotCallback addCallback;

    RemoveAnnotCallback(AddAnnotCallback addCallback) {
        this.addCallback = addCallback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        // Without a page, the annotation stays pending.
        if (page == null) {
            return;
        }
        page.retain();
        if (addCallback.tool.annots.contains(addCallback.annot)) {
            addCallback.tool.annots.remove(addCallback.annot);
        }
        page.release();
    }
}
