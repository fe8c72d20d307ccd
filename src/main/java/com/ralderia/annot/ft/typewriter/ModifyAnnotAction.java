/*
 * Finishes an asynchronous edit of a typewriter annotation. On success it optionally records the
 * undo item. It applies the item's style, box and contents only when the text argument is empty.
 * It then repaints the union of the old and new boxes. The caller's listener is notified
 * afterwards on every outcome.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class ModifyAnnotAction implements DM_Event.EventListener {
    ModifyAnnotAction(TypewriterHandler typewriter, boolean undoable, TW_ModifyUndoItem modifyItem, TW_Annot annot, String text, DM_Event.EventListener callback) {
        this.typewriter = typewriter;
        this.undoable = undoable;
        this.modifyItem = modifyItem;
        this.annot = annot;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page dmPage) {
        if(success) {
            if(undoable) {
                typewriter.reader.getDocView().getDocument().addUndoItem(modifyItem);
            }

            // Captured before any setter runs, so the repaint below also clears the area where the
            // box used to be.
            RectF oldRect = annot.getBBox().toRectF();
            // A non-empty text skips every property change here; only the undo push and the
            // repaint happen.
            if(text.equals("")) {
                annot.setTextColor(modifyItem.mColor);
                annot.setOpacity(modifyItem.mOpacity);
                // The fill opacity and the text opacity both take the same mOpacity value.
                annot.setTextOpacity(modifyItem.mOpacity);
                annot.setFont(modifyItem.mFont);
                annot.setFontSize(modifyItem.mFontSize);
                annot.setBBox(new DM_RectF(modifyItem.mBBox));
                annot.setModifiedDate(AnnotUtil.getCurrentDate());
                annot.getPage().javaAnnotModified(annot, null);
                annot.setContents(modifyItem.mContents);
                typewriter.reader.getDocView().getDocument().setModified(true);
                // typewriter.modified is shared handler state, set here together with the
                // document-level modified flag.
                typewriter.modified = true;
            }

            PageView pageView = typewriter.reader.getDocView().getPageView(annot.getPage().getPageIndex());
            // Repaint whenever the page is visible.
            if(pageView != null) {
                RectF newRect = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(newRect);
                pageView.convertPdfRectToPageViewRect(oldRect);
                newRect.union(oldRect);
                // Example: with a selection padding of 5, each side of the union grows by 15 px,
                // so 100,200,300,260 becomes 85,185,315,275.
                newRect.inset(-DisplayUtil.getSelectionPadding() - 10, -DisplayUtil.getSelectionPadding() - 10);
                pageView.refresh(AnnotUtil.rectRoundOut(newRect), true, false, null);
            }
        }

        if(callback != null) {
            callback.onEvent(event, success, errorCode, dmPage);
        }

    }

    final TypewriterHandler typewriter;
    final boolean undoable;
    final TW_ModifyUndoItem modifyItem;
    final TW_Annot annot;
    final String text;
    final DM_Event.EventListener callback;
}
