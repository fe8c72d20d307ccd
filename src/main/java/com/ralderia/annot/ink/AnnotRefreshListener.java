package com.ralderia.annot.ink;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

// Listener that refreshes a page after an annotation operation completes
class AnnotRefreshListener implements DM_Event.EventListener {

    final EraserToolHandler owner;
    final DM_Annot annot;
    final PageView docView;
    final EraserToolHandler.AnnotEntry callback;

    AnnotRefreshListener(EraserToolHandler entries, DM_Annot dm, PageView pageView, EraserToolHandler.AnnotEntry aEntry) {
        owner = entries;
        annot = dm;
        docView = pageView;
        callback = aEntry;
    }

    /**
     * Refreshes the annotation's area on the page and marks the entry as modified
     */
    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
        // Refresh the annotation's area
        RectF rectf = annot.getBBox().toRectF();
        docView.convertPdfRectToPageViewRect(rectf);
        // Refresh needs a page view rectangle, so the box is converted from document to page view
        // coordinates first.
        docView.refresh(
                AnnotUtil.toRect(rectf), true, false,
                new NoopEventListener(this));

        // Mark entry as modified
        callback.isModified= true;
    }
}
