package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.RectF;

import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * What the strikeout undo callbacks do to the page once their event reached the document.
 */
class STO_UndoSupport {

    /**
     * Builds the strikeout from item and puts it on the page, unless the page already has it.
     */
    static void addFromItem(DM_Page page, STO_UndoItem item) {
        if (page.getAnnot(item.mNM) != null) {
            return;
        }
        STO_Annot annot = new STO_Annot(page, "StrikeOut", item.mBBox, item.mColor == null ? 0 : item.mColor);
        annot.setProperties(item, false);
        applyGeometry(annot, item);
        page.addJavaAnnot(annot, null);
        finish(item);
    }

    /**
     * Removes the strikeout named by item from the page.
     */
    static void removeByItem(DM_Page page, STO_UndoItem item) {
        DM_Annot annot = page.getAnnot(item.mNM);
        if (annot != null) {
            DM_Document document = AnnotViewUtil.getDocument();
            if (annot == document.getCurrentAnnot()) {
                document.setCurrentAnnot(null, false);
            }
            page.removeJavaAnnot(annot, null);
        }
        finish(item);
    }

    /**
     * Copies item's values into the strikeout it names.
     */
    static void modifyByItem(DM_Page page, STO_UndoItem item) {
        DM_Annot annot = page.getAnnot(item.mNM);
        if (annot instanceof STO_Annot) {
            annot.setProperties(item, false);
            applyGeometry((STO_Annot) annot, item);
            page.javaAnnotModified(annot, null);
        }
        finish(item);
    }

    private static void applyGeometry(STO_Annot annot, STO_UndoItem item) {
        ArrayList<RectF> rects = new ArrayList<RectF>();
        for (int i = 0; i < item.mRectFs.size(); i++) {
            rects.add(item.getRectFByIndex(i));
        }
        annot.setRectFs(rects);
        annot.setQuadPoints(item.getQuadPoints());
    }

    private static void finish(STO_UndoItem item) {
        AnnotViewUtil.getDocument().setModified(true);
        AnnotViewUtil.refresh(item.mPageIndex, item.mBBox, 4);
    }
}
