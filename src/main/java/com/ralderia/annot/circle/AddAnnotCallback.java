/*
 * Finishes adding a circle or square annotation once the tool manager reports the add event. On
 * success it stamps the annotation, attaches it to the page, marks the document modified, records
 * the undo item and refreshes the annotation's area. That refresh hands off to
 * RemoveAnnotCallback, which drops the annotation from the tool's pending list.
 */
package com.ralderia.annot.circle;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddAnnotCallback implements DM_Event.EventListener {
    final ShapeAnnotTool tool;
    final DM_Annot annot;
    final CIR_AddUndoItem item;

    AddAnnotCallback(ShapeAnnotTool tool, DM_Annot annot, CIR_AddUndoItem item) {
        this.tool = tool;
        this.annot = annot;
        this.item = item;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        // When the event fails, nothing is attached or recorded.
        if (success) {
            annot.setAuthor(item.mAuthor);
            annot.setModifiedDate(item.mModifiedDate);
            page.addJavaAnnot(annot, null);
            tool.reader.getDocView().getDocument().setModified(true);
            tool.reader.getDocView().getDocument().addUndoItem(item);

            PageView pageView = tool.reader.getDocView().getPageView(item.mPageIndex);
            if (null != pageView) {
                RectF rectF = AnnotUtil.toRectF(annot.getBBox());
                pageView.convertPdfRectToPageViewRect(rectF);

                Rect rect = new Rect();
                rectF.roundOut(rect);

                // The view rect is rounded outward and then grown 10 px on every side, so (20.4,
                // 30.6)-(80.2, 90.1) becomes (20, 30)-(81, 91) and then (10, 20)-(91, 101).
                int inset = 10;
                rect.inset(-inset, -inset);
                pageView.refresh(rect, true, false, new RemoveAnnotCallback(this));
            }
        }
    }
}
