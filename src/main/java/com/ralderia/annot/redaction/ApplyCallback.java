/*
 * Handles the result of the apply event that RedactAnnotHandler.applyRedaction sends through the
 * tool manager. On success it drops the annotation from its page, resets the document's modified
 * flag and undo history, announces the document change and posts a full-page redraw. On failure it
 * does nothing.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class ApplyCallback implements EventListener {

    final RedactAnnotHandler owner;
    final DM_Annot annot;

    ApplyCallback(RedactAnnotHandler owner, DM_Annot annot) {
        super();
        this.owner = owner;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        if (success) {
            // Paired with the release at the end of this block, so the page is held for every step
            // in between.
            page.retain();

            page.removeJavaAnnot(annot, null);

            if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                owner.redactAnnot = null;
            }

            // The modified flag is set to false here, unlike DeleteCallback and ModifyCallback,
            // which set it to true, and the undo history is cleared as well.
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(false);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().clearUndoRedo();
            AppContext.getInstance().getEventManager().onDocumentChanged(AppContext.getInstance().getReaderContext().getDocView().getDocument());

            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(page.getPageIndex());
            // With no page view no refresh callback will run, so the drawn reference is cleared
            // here directly instead of after a redraw.
            if (pageView != null) {
                AppContext.getInstance().getThreadManager().post(new AppliedPageRefreshRunnable(this, pageView));
            } else if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                owner.redactAnnot = null;
            }

            page.release();
        }
    }
}
