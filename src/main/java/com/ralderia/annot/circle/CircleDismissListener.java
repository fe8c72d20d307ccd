/*
 * Click handler that leaves the shape tool by setting the tool manager's active tool to none.
 */
package com.ralderia.annot.circle;

import android.view.View;

import com.ralderia.doc.DocSelection;

class CircleDismissListener implements View.OnClickListener {
    final ShapeAnnotTool owner;

    CircleDismissListener(ShapeAnnotTool tool) {
        owner = tool;
    }

    @Override
    public void onClick(View view) {
        owner.reader.getToolManager().setActiveTool((DocSelection) null);
    }
}
