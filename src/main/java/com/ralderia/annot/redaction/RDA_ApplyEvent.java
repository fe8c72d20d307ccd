/*
 * Type-4 event that names one annotation by its NM and its page index. No undo item is set.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Annot;

class RDA_ApplyEvent extends RDA_Event {

    public RDA_ApplyEvent(DM_Annot annot ) {
        super();
        mType = 4;
        mPageIndex = annot.getPage().getPageIndex();
        mNM = annot.getNM();
    }
    
}
