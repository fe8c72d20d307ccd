/*
 * Moves the handler's focus to the XFA field described by a parameter bundle. It first repaints
 * the page of the previously focused annot. If the name is empty, it resets the focus. Otherwise
 * it builds a new XFA_Annot with page, name, box, widget type and prev/next flags, then refreshes
 * form navigation. Finally it marks the matching page annot as current and updates the layout.
 */
package com.ralderia.annot.formfiller.xfa;

import android.graphics.Rect;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

class XfaAnnotUpdateTask implements Runnable {
    final XfaAnnotHandler filler;
    final AppParams params;

    XfaAnnotUpdateTask(XfaAnnotHandler filler, AppParams params) {
        this.filler = filler;
        this.params = params;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Called before the parameters are read; its return value is discarded.
        this.filler.getKeyboardListener();
        // Slots 1 to 6 hold the page index, name, box, widget type and the previous and next
        // flags, in that order.
        Integer pageIndex = (Integer) this.params.getValue(1);
        String nm = (String) this.params.getValue(2);
        DM_RectF bbox = (DM_RectF) this.params.getValue(3);
        Integer widgetType = (Integer) this.params.getValue(4);
        Boolean hasPrev = (Boolean) this.params.getValue(5);
        Boolean hasNext = (Boolean) this.params.getValue(6);
        // The page of the old focused annot is repainted in full (null rect) before the focus
        // changes.
        if (this.filler.annot != null) {
            PageView pvc = this.filler.reader.getDocView().getPageView(this.filler.annot.mPageIndex);
            if (pvc != null) {
                pvc.invalidate((Rect) null);
            }
        }
        // an empty name means no field is focused any more
        if (StringUtil2.isEmpty((CharSequence) nm)) {
            this.filler.resetAnnot();
            return;
        }
        // The new annot takes its type string from the handler's getType.
        this.filler.annot = new XFA_Annot(this.filler.reader.getDocView().getDocument().getPage(pageIndex.intValue()), this.filler.getType());
        this.filler.annot.mPageIndex = pageIndex;
        this.filler.annot.setNM(nm);
        this.filler.annot.setBBox(bbox);
        this.filler.annot.mWidgetType = widgetType;
        XFA_Annot current = this.filler.annot;
        boolean prev = false;
        // A null flag counts as false, so a bundle with an empty slot 5 or 6 yields no previous or
        // next field.
        if (hasPrev == null ? false : hasPrev.booleanValue()) {
            prev = true;
        }
        current.hasPrev = prev;
        this.filler.annot.hasNext = hasNext != null ? hasNext.booleanValue() : false;
        // Navigation is refreshed only after the new annot and both flags are in place.
        this.filler.formFiller.getNavigation().refresh();
        PageView pvc2 = this.filler.reader.getDocView().getPageView(this.filler.annot.mPageIndex);
        if (pvc2 != null) {
            pvc2.invalidate((Rect) null);
            if (pvc2.getPage() != null) {
                // The document's current annot is set only when the page view and its page exist
                // and the page holds an annot with this name.
                DM_Annot dm_annot = pvc2.getPage().getAnnot(nm);
                if (dm_annot != null) {
                    this.filler.reader.getDocView().getDocument().setCurrentAnnot(dm_annot, false);
                }
            }
        }
        this.filler.updateLayout();
    }
}
