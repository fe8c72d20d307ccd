/*
 * Page callback for redoing a replace: when the page loads, it adds a strike-out built by
 * StrikeOutAnnotInfo with an EmptyEventListener and null params; a failed load does nothing.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;

class RedoAddAnnotPageCallback
    extends SimpleCallback<DM_Page, Void, Void>
{

    final RedoAddAnnotEventListener parent;

    RedoAddAnnotPageCallback(RedoAddAnnotEventListener redoaddannoteventlistener)
    {
        super();
        parent = redoaddannoteventlistener;
    }

    @Override
    public void onResult(boolean flag, DM_Page dm_page, Void void1, Void void2)
    {
        if(flag)
            dm_page.addAnnot(new StrikeOutAnnotInfo(this), false, false, new EmptyEventListener(this), null);
    }
}
