/*
 * Click handler that TypewriterModule.createToolbarItem attaches to its toolbar item; each click
 * sets the tool manager's active tool to null, so no tool stays active.
 */
package com.ralderia.annot.ft.typewriter;

import android.view.View;
import com.ralderia.doc.DocSelection;

class CloseClickListener implements android.view.View.OnClickListener
{

    final TypewriterModule owner;

    CloseClickListener(TypewriterModule typewritermodule)
    {
        owner = typewritermodule;
    }

    @Override
    public void onClick(View view)
    {
        owner.reader.getToolManager().setActiveTool((DocSelection) null);
    }
}
