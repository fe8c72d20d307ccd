/*
 * Page callback that removes one given annot, the grouped strike-out found by
 * RemoveAnnotEventListener, once the page loads; a failed load does nothing.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class RemoveAnnotPageCallback
    extends SimpleCallback<DM_Page, Void, Void>
{

    final DM_Annot annot;
    final RemoveAnnotEventListener parent;

    RemoveAnnotPageCallback(RemoveAnnotEventListener removeannoteventlistener, DM_Annot dm_annot)
    {
        super();
        parent = removeannoteventlistener;
        annot = dm_annot;
    }

    @Override
    public void onResult(boolean flag, DM_Page dm_page, Void void1, Void void2)
    {
        if(flag)
            dm_page.removeAnnot(annot, false, false, null, null);
    }
}
