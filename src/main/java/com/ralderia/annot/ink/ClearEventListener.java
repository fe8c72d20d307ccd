/*
 * When the clear event fires, resets the eraser handler's page erase state by calling
 * beginPageErase with -1 and a null view, then empties its entry and path lists and drops the
 * eraser bitmap.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

// Modification listener for clear operation
class ClearEventListener implements DM_Event.EventListener {

    final EraserToolHandler owner;

    ClearEventListener(EraserToolHandler p) {
        owner = p;
    }

    @Override
    public void onEvent(DM_Event dmevent, boolean flag, int i, DM_Page db) {
        // Clear all page erase state
        owner.beginPageErase(-1, (PageView) null);
        owner.annotEntries.clear();
        owner.eraserPaths.clear();
        owner.eraserBitmap = null;
    }
}
