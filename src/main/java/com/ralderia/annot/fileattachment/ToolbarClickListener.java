package com.ralderia.annot.fileattachment;

import android.view.View;

import com.ralderia.doc.DocSelection;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The OK item shown while the attachment tool is active: leaves the tool.
 */
class ToolbarClickListener implements ITB_BaseItem.OnItemClickListener {
    final FileAttachmentModule owner;

    ToolbarClickListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.reader.getToolManager().setActiveTool((DocSelection) null);
    }
}
