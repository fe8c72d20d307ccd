/*
 * Click handler that deactivates the current tool by setting the tool manager's active tool to
 * null; the tool reference is used only to reach the document manager.
 */
package com.ralderia.annot.inserttext;

import android.view.View;

import com.ralderia.doc.DocSelection;

class ClearAnnotClickListener
    implements android.view.View.OnClickListener
{

    final InsertTextTool tool;

    ClearAnnotClickListener(InsertTextTool inserttexttool)
    {
        super();
        tool = inserttexttool;
    }

    @Override
    public void onClick(View view)
    {
        tool.documentManager.getToolManager().setActiveTool((DocSelection) null);
    }
}
