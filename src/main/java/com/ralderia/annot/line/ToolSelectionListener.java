/*
 * Keeps the pad toolbar item's selected state matching whether the line tool is the active tool,
 * each time the selection changes.
 */
package com.ralderia.annot.line;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class ToolSelectionListener implements SelectionChangeListener
{
    private final LineTool owner;

    ToolSelectionListener(LineTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(DocSelection oldSelection, DocSelection newSelection)
    {
        if (owner.toolItem != null)
        {
            // When the document refuses annotations, the item keeps the selected state it already
            // had.
            if (!owner.reader.getDocView().getDocument().canAddAnnot())
            {
                return;
            }
            
            DocSelection current = owner.reader.getToolManager().getActiveTool();
            if (current == owner)
            {
                owner.toolItem.setSelected(true);
            }
            else
            {
                owner.toolItem.setSelected(false);
            }
        }
    }
}
