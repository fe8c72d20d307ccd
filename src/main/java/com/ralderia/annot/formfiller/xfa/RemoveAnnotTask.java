/*
 * Removes the annot named nm from a page and repaints the area it covered. It also drops the
 * handler's focused annot if that annot has the same name.
 */
package com.ralderia.annot.formfiller.xfa;

import android.graphics.RectF;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class RemoveAnnotTask implements Runnable {
    final XfaAnnotHandler filler;
    final String nm;
    final Integer pageIndex;

    RemoveAnnotTask(XfaAnnotHandler filler, Integer pageIndex, String nm) {
        this.filler = filler;
        this.pageIndex = pageIndex;
        this.nm = nm;
    }

    @Override // java.lang.Runnable
    public void run() {
        // With no document, the task returns before the focus check, so the focused annot is kept.
        if (this.filler.reader.getDocView().getDocument() == null) {
            return;
        }
        DM_Page page = this.filler.reader.getDocView().getDocument().getPage(this.pageIndex.intValue());
        if (page != null) {
            // The lookup is by name; if no annot matches, nothing is removed or redrawn, but the
            // focus check below still runs.
            DM_Annot curAnnot = page.getAnnot(this.nm);
            if (curAnnot != null) {
                page.removeJavaAnnot(curAnnot, null);
                PageView pvc = this.filler.reader.getDocView().getPageView(this.pageIndex.intValue());
                if (pvc != null) {
                    // The removed annot's own box, converted from PDF to page-view coordinates, is
                    // the area that gets redrawn.
                    RectF dirtyAreaF = curAnnot.getBBox().toRectF();
                    pvc.convertPdfRectToPageViewRect(dirtyAreaF);
                    pvc.refresh(dirtyAreaF, true, true, null);
                }
            }
        }
        // For example, removing nm "field1" while the focused annot is "field1" resets the focus;
        // any other name leaves it as is.
        if (this.filler.annot != null && StringUtil2.isEqual((CharSequence) this.nm, (CharSequence) this.filler.annot.getNM())) {
            this.filler.resetAnnot();
        }
    }
}
