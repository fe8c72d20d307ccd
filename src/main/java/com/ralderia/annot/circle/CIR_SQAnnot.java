/*
 * Square annotation on a page; getRdRect returns a new all-zero rectangle on each call.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class CIR_SQAnnot extends DM_Annot  {

    public CIR_SQAnnot(DM_Page page_) {
        super(page_, "Square");
    }

    public DM_RectF getRdRect() {
        return new DM_RectF(0.0f, 0.0f, 0.0f, 0.0f);
    }
}
