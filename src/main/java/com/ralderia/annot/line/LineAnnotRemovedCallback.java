/*
 * Drops an annotation from the owning tool's list when its removal callback fires, whatever the
 * success flag, so onDraw stops painting it.
 */
package com.ralderia.annot.line;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class LineAnnotRemovedCallback extends SimpleCallback<DM_Page, DM_Annot, Void>
{
    private final LineTool owner;

    LineAnnotRemovedCallback(LineTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, DM_Page page, DM_Annot annot, Void result)
    {
        owner.annots.remove(annot);
    }
}
