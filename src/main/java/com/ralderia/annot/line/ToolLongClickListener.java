/*
 * Activates the line tool on a long press of its toolbar item but never deactivates it, and always
 * returns true so the press counts as handled.
 */
package com.ralderia.annot.line;

import android.view.View;

class ToolLongClickListener implements View.OnLongClickListener
{
    private final LineTool owner;

    ToolLongClickListener(LineTool owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v)
    {
        if (!owner.reader.getDocView().getDocument().canAddAnnot())
        {
            return true;
        }
        
        if (owner.reader.getToolManager().getActiveTool() != owner)
        {
            owner.reader.getToolManager().setActiveTool(owner);
        }
        return true;
    }
}
