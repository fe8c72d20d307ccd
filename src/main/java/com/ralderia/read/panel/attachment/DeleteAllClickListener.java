package com.ralderia.read.panel.attachment;

import android.view.View;

import java.util.ArrayList;

/**
 * Deletes every attachment listed, one after the other behind a progress dialog.
 */
class DeleteAllClickListener implements View.OnClickListener {
    final AttachmentPanel panel;

    DeleteAllClickListener(AttachmentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.adapter.items.isEmpty())
            return;
        panel.pendingDeletes = new ArrayList<AttachmentItem>(panel.adapter.items);
        panel.showProgress();
        panel.deleteAttachment(0);
    }
}
