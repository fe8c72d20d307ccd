/*
 * Circle annotation on a page; getRdRect returns a new all-zero rectangle on each call.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class CIR_CIRAnnot extends DM_Annot {

    public CIR_CIRAnnot(DM_Page page_) {
        super(page_, "Circle");
    }

    public DM_RectF getRdRect() {
        return new DM_RectF(0.0f, 0.0f, 0.0f, 0.0f);
    }
}
