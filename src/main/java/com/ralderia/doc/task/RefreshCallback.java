/*
 * When the event arrives, it empties the renderer's old-scale tile cache and returns those bitmaps
 * to the pool.
 */
package com.ralderia.doc.task;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RefreshCallback implements DM_Event.EventListener {
    final PageRenderer owner;

    RefreshCallback(PageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event p1, boolean p2, int p3, DM_Page p4) {
        owner.clearTiles();
    }
}
