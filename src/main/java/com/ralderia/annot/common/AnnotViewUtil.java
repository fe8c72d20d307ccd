package com.ralderia.annot.common;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

/**
 * Small helpers the annotation callbacks share: repainting an annotation's area and handing the
 * result to the caller's params.
 */
public class AnnotViewUtil {

    /**
     * Repaints a PDF rect of a page, grown by inset pixels; nothing happens while the page is
     * not shown.
     */
    public static void refresh(int pageIndex, DM_RectF pdfRect, int inset) {
        if (pdfRect == null) {
            return;
        }
        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(pageIndex);
        if (pageView == null) {
            return;
        }
        RectF rect = pdfRect.toRectF();
        pageView.convertPdfRectToPageViewRect(rect);
        rect.inset(-inset, -inset);
        pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
    }

    public static void refresh(DM_Annot annot) {
        if (annot.getPage() != null) {
            refresh(annot.getPage().getPageIndex(), annot.getBBox(), 2);
        }
    }

    /**
     * Stores the annotation and its page in params, when the caller passed any.
     */
    public static void putResult(AppParams params, DM_Annot annot, int pageIndex) {
        if (params != null) {
            params.setValue(AppParams.PARAM_ANNOT, annot);
            params.setValue(AppParams.PARAM_PAGEINDEX, pageIndex);
        }
    }

    public static DM_Document getDocument() {
        return AppContext.getInstance().getReaderContext().getDocView().getDocument();
    }
}
