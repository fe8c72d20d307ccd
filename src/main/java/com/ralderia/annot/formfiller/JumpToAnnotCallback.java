/*
 * Receives a loaded page. On success it clears the current annotation and then jumps to the
 * annotation found on that page by name, at the page index captured at construction. Failures and
 * progress reports cause no action.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class JumpToAnnotCallback
    implements ResultCallback<DM_Page, Void, Void>
{

    final WidgetFormFiller.MessageHandler owner;
    final String annotName;
    final int pageIndex;

    JumpToAnnotCallback(WidgetFormFiller.MessageHandler messagehandler, String s, int i)
    {
        owner = messagehandler;
        annotName = s;
        pageIndex = i;
    }

    @Override
    public void onProgress(long l)
    {
    }

    @Override
    public void onResult(boolean flag, DM_Page dm_page, Void void1, Void void2)
    {
        if(flag)
        {
            // Selection is cleared even when the name is not found on the page and no jump
            // follows.
            owner.owner.docView.getDocument().setCurrentAnnot(null, true);
            DM_Annot dm_annot = dm_page.getAnnot(annotName);
            if(dm_annot != null)
                owner.owner.docView.getDocument().jumpToAnnot(pageIndex, dm_annot.getNM());
        }
    }
}
