package com.ralderia.read.panel.attachment;

import android.view.View;

import java.util.ArrayList;

/**
 * Deletes the checked attachments one after the other behind a progress dialog.
 */
class DeleteClickListener implements View.OnClickListener {
    final AttachmentPanel panel;

    DeleteClickListener(AttachmentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ArrayList<AttachmentItem> checked = new ArrayList<AttachmentItem>();
        for (AttachmentItem item : panel.adapter.items) {
            if (item.checked)
                checked.add(item);
        }
        if (checked.isEmpty())
            return;
        panel.pendingDeletes = checked;
        panel.showProgress();
        panel.deleteAttachment(0);
    }
}
