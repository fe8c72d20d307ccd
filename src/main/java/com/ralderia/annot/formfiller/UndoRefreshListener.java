/*
 * Undo callback that, on success, looks up the annotation named by the incoming event on its page.
 * It then refreshes that annotation's undo rectangles, using the stored modify event and the
 * reader's current document view.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UndoRefreshListener implements DM_Event.EventListener {
    /** Undo item describing the modification. */
    final FF_ModifyUndoItem undoItem;
    /** Modify event passed on when the annotation is refreshed. */
    final FF_ModifyEvent modifyEvent;

        UndoRefreshListener(FF_ModifyUndoItem undoItem, FF_ModifyEvent modifyEvent) {
            this.undoItem = undoItem;
            this.modifyEvent = modifyEvent;
        }

        @Override
        public void onEvent(final DM_Event event, final boolean success, final int type, final DM_Page page) {
            if (success) {
                // The annotation is fetched from the page by the event's name each time rather
                // than held, so it reflects the page after the undo.
                DM_Annot annot = page.getAnnot(event.mNM);
                FormFillerUtils.refreshUndoRectsForAnnot(modifyEvent, page, AppContext.getInstance().getReaderContext().getDocView(), annot);
            }
        }
    }
