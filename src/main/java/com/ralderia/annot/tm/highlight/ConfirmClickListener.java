package com.ralderia.annot.tm.highlight;

import android.view.View;

/**
 * The OK item of the highlight toolbar popup: leaves the highlight tool.
 */
class ConfirmClickListener implements View.OnClickListener {
    final HighlightTool tool;

    ConfirmClickListener(HighlightTool tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        tool.reader.getToolManager().setActiveTool(null);
    }
}
