/*
 * A DM_Page that is created before the core loads the page, so its contents can be filled in
 * later.
 */
package com.ralderia.doc.task;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;

class PendingPage extends DM_Page 
{

    public PendingPage(DM_Document doc, int index) 
    {
        super(doc, index);
    }

    void copyFrom(DM_Page src)
    {
        // The cast throws unless src is a PendingPage, and object fields are assigned by
        // reference, so both pages share them.
        PendingPage opage = (PendingPage)src;
        mTextPage        = opage.mTextPage;
        mAnnotList       = opage.mAnnotList;
        mRotate          = opage.mRotate;
        mObjNum          = opage.mObjNum;
        mIsDamaged       = opage.mIsDamaged;
    }
}
