/*
 * Refreshes the fill-and-sign bar when the tool handler becomes the active selection, and skips
 * the refresh when it was already active.
 */
package com.ralderia.annot.fillsign;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class DocumentSwitchListener implements SelectionChangeListener
{
    final FillAndSignTool owner;

    DocumentSwitchListener(FillAndSignTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(DocSelection oldDoc, DocSelection newDoc)
    {
        if (newDoc == owner.toolHandler && oldDoc != owner.toolHandler)
            owner.updateBarState();
    }
}
