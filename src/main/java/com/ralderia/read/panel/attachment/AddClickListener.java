package com.ralderia.read.panel.attachment;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;

/**
 * Add closes the panel and starts the file attachment tool, which places a new attachment on the
 * page the user taps.
 */
class AddClickListener implements View.OnClickListener {
    final AttachmentPanel panel;

    AddClickListener(AttachmentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.reader.getDocView().getDocument() == null)
            return;
        DocSelection tool = panel.reader.getToolManager().getTool("FileAttachment");
        if (tool == null)
            return;
        AppContext.getInstance().getReaderContext().getMainFrame().dismissModeDialog();
        panel.reader.getToolManager().setActiveTool(tool);
    }
}
