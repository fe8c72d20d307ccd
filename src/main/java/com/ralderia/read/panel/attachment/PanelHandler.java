/*
 * Applies page-loading results to the panel on the thread whose looper the handler was created
 * with. Message 0 appends the items of page arg1 from pageItems to attachments and refreshes the
 * adapter. Message 1 sets pageLoadState to 2. If document attachments exist, it also hides the
 * empty view and enables the button for the current mode, with edit still capped by editCount
 * below 3.
 */
package com.ralderia.read.panel.attachment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PanelHandler extends Handler {
    final AttachmentPanel panel;

    PanelHandler(AttachmentPanel attachmentpanel) {
        panel = attachmentpanel;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                for (AttachmentItem attachmentitem : panel.pageItems.get(message.arg1)) {
                    panel.attachments.add(attachmentitem);
                }
                panel.adapter.notifyItemAt(-1, 0);
                panel.adapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                if (panel.documentAttachments.size() > 0) {
                    panel.emptyView.setVisibility(View.GONE);
                    if (panel.editMode) {
                        panel.deleteButton.setEnabled(true);
                    } else if (panel.editCount < 3) {
                        panel.editButton.setEnabled(true);
                    }
                }
                panel.pageLoadState = 2;
                break;
            }
        }
    }
}
