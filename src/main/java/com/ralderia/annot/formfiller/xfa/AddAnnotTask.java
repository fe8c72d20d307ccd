/*
 * Inserts an XFA_Annot named nm, with the given box and widget type, into a page's annotation
 * list. It then repaints the area the annot covers in that page's view.
 */
package com.ralderia.annot.formfiller.xfa;

import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class AddAnnotTask implements Runnable {
    final XfaAnnotHandler filler;
    final String nm;
    final DM_RectF bbox;
    final Integer pageIndex;
    final Integer widgetType;

    AddAnnotTask(XfaAnnotHandler filler, Integer pageIndex, String nm, DM_RectF bbox, Integer widgetType) {
        this.filler = filler;
        this.pageIndex = pageIndex;
        this.nm = nm;
        this.bbox = bbox;
        this.widgetType = widgetType;
    }

    @Override // java.lang.Runnable
    public void run() {
        // With no open document there is nothing to add to, so the task ends without repainting.
        if (this.filler.reader.getDocView().getDocument() == null) {
            return;
        }
        DM_Page page = this.filler.reader.getDocView().getDocument().getPage(this.pageIndex.intValue());
        // The annot is attached only if the page exists; the page-view refresh below still runs
        // either way.
        if (page != null) {
            XFA_Annot annot = new XFA_Annot(page, "XfaAnnot");
            annot.setNM(this.nm);
            annot.setBBox(this.bbox);
            annot.setWidgetType(this.widgetType);
            page.addJavaAnnot(annot, null);
        }
        PageView pvc = this.filler.reader.getDocView().getPageView(this.pageIndex.intValue());
        if (pvc != null) {
            // bbox is in PDF coordinates, so it is converted into page-view coordinates before
            // being used as the dirty area to refresh.
            RectF dirtyAreaF = this.bbox.toRectF();
            pvc.convertPdfRectToPageViewRect(dirtyAreaF);
            pvc.refresh(dirtyAreaF, true, true, null);
        }
    }
}
