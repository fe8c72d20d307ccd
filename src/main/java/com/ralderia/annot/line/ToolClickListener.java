/*
 * Toggles the line tool from its toolbar item. A click activates the tool unless it is already
 * active, in which case it clears the active tool; nothing happens when the document refuses
 * annotations.
 */
package com.ralderia.annot.line;

import android.view.View;

class ToolClickListener implements View.OnClickListener
{
    private final LineTool owner;

    ToolClickListener(LineTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (!owner.reader.getDocView().getDocument().canAddAnnot())
        {
            return;
        }
        
        if (owner.reader.getToolManager().getActiveTool() != owner)
        {
            owner.reader.getToolManager().setActiveTool(owner);
        }
        else
        {
            owner.reader.getToolManager().setActiveTool(null);
        }
    }
}
