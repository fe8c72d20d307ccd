package com.ralderia.read.panel.attachment;

import android.view.View;

/**
 * Done leaves edit mode.
 */
class DoneClickListener implements View.OnClickListener {
    final AttachmentPanel panel;

    DoneClickListener(AttachmentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        AttachmentPanel.changeEditMode(panel, 1);
    }
}
