package com.ralderia.annot.fillsign;

import android.view.View;

import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * A tap on the dialog's close item hides the tool's dialog.
 */
class DismissListener implements ITB_BaseItem.OnItemClickListener {
    final FillSignTool tool;

    DismissListener(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        tool.hideDialog();
    }
}
