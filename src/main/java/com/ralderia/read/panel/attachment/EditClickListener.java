package com.ralderia.read.panel.attachment;

import android.view.View;

/**
 * Edit enters the mode where attachments are checked for deletion.
 */
class EditClickListener implements View.OnClickListener {
    final AttachmentPanel panel;

    EditClickListener(AttachmentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        AttachmentPanel.changeEditMode(panel, 0);
    }
}
