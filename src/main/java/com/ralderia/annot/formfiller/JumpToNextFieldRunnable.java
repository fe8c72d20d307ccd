package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Annot;

/**
 * Runs on the UI thread after NextPageCallback finds the next editable field, then moves selection
 * to that field.
 */
class JumpToNextFieldRunnable implements Runnable {
    NextPageCallback callback;
    private final DM_Annot nextAnnot;

    JumpToNextFieldRunnable(NextPageCallback nextPageCallback, DM_Annot nextAnnot) {
        this.callback = nextPageCallback;
        this.nextAnnot = nextAnnot;
    }

    @Override
    public void run() {
        // For field type 4 the last touch point is set 5 units in from the box corner: a box with
        // left 100 and top 700 gives (105, 695).
        if (((FF_Annot)nextAnnot).getFieldType() == 4) {
            RectF bbox = nextAnnot.getBBox().toRectF();
            bbox.left += 5;
            bbox.top -= 5;
            callback.search.host.lastTouchPoint.set(bbox.left, bbox.top);
        }
        // The current annotation is cleared before the jump. host.nextPage still names the found
        // page, because the search loop stops before changing it.
        callback.search.host.docView.getDocument().setCurrentAnnot(null, true);
        callback.search.host.docView.getDocument().jumpToAnnot(callback.search.host.nextPage, nextAnnot.getNM());
    }
}
