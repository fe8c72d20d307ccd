/*
 * Handles a click on the OK item built by showAnnotDialog: it puts the reader into state 4 and
 * then clears the active tool, so no tool is selected.
 */
package com.ralderia.annot.fileattachment;

import android.view.View;

import com.ralderia.doc.DocSelection;

class CancelClickListener implements View.OnClickListener {
    final FileAttachmentModule owner;

    CancelClickListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.reader.setState(4);
        owner.reader.getToolManager().setActiveTool((DocSelection) null);
    }
}
