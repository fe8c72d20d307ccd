/*
 * Shows or hides the form's caret from a parameter bundle, then has the handler recompute the
 * caret offset.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_RectF;

class RectUpdateTask implements Runnable {
    final XfaAnnotHandler filler;
    final AppParams params;

    RectUpdateTask(XfaAnnotHandler filler, AppParams params) {
        this.filler = filler;
        this.params = params;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Slots 1 to 3 hold the mode, the page index and the rectangle. A missing or wrongly typed
        // value fails at the cast or when unboxed.
        Integer mode = (Integer) this.params.getValue(1);
        Integer pageIndex = (Integer) this.params.getValue(2);
        DM_RectF rect = (DM_RectF) this.params.getValue(3);
        // mode 1 shows the caret on the given page, any other mode dismisses it
        if (mode.intValue() == 1) {
            this.filler.caretBlinker.show2(pageIndex.intValue(), rect.toRectF());
        } else {
            this.filler.caretBlinker.hide(pageIndex, rect.toRectF());
        }
        // The offset is recomputed after both the show and the hide case.
        this.filler.updateCaretOffset();
    }
}
