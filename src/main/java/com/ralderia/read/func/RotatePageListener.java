package com.ralderia.read.func;

import android.os.Message;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * The selected pages were rotated: message 3 redraws the thumbnails on success; progress is
 * hidden either way.
 */
class RotatePageListener implements DM_Event.EventListener {
    final ThumbnailController owner;

    RotatePageListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        Message msg = new Message();
        msg.what = 3;
        if (success) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
        }
        owner.handler.sendMessage(msg);
    }
}
