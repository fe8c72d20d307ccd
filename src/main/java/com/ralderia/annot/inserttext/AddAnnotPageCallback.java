package com.ralderia.annot.inserttext;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the page is loaded, adds the strike-out over the tool's selection, using the same params as
 * the caret annot. If the page fails to load, the edit ends as AfterAddEventListener ends it.
 */
class AddAnnotPageCallback
    extends SimpleCallback<DM_Page, Void, Void>
{

    final AddAnnotEventListener parent;

    AddAnnotPageCallback(AddAnnotEventListener addannoteventlistener)
    {
        super();
        parent = addannoteventlistener;
    }

    @Override
    public void onResult(boolean flag, DM_Page dm_page, Void void1, Void void2)
    {
        if(flag)
            dm_page.addAnnot(new StrikeOutAnnotData(this), false, false, new AfterAddEventListener(this), parent.params);
        else
        {
            parent.tool.finishEdit();
            parent.tool.pendingReplace = false;
        }
    }
}
