package com.ralderia.annot.formfiller;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Same as UndoRefreshListener. On success it refreshes undo rectangles for the annotation named
 * by the incoming event.
 */
class RedoRefreshListener implements DM_Event.EventListener {
    /** Undo item describing the modification. */
    final FF_ModifyUndoItem undoItem;
    /** Modify event passed on when the annotation is refreshed. */
    final FF_ModifyEvent modifyEvent;

        RedoRefreshListener(FF_ModifyUndoItem undoItem, FF_ModifyEvent modifyEvent) {
            this.undoItem = undoItem;
            this.modifyEvent = modifyEvent;
        }

        @Override
        public void onEvent(DM_Event event, boolean success, int type, DM_Page page) {
            if (success) {
                DM_Annot annot = page.getAnnot(event.mNM);
                // The stored modifyEvent, not the incoming event, is passed; the doc view comes
                // from the global reader.
                FormFillerUtils.refreshUndoRectsForAnnot(modifyEvent, page, AppContext.getInstance().getReaderContext().getDocView(), annot);
            }
        }
    }
