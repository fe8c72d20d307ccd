package com.ralderia.read.func;

import android.os.Message;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeletePageListener implements DM_Event.EventListener {
    final ThumbnailController owner;

    DeletePageListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
        Message msg = new Message();
        // Posts message 2 either way, which takes the deleted pages out of the grid. arg1 is 0 on
        // success and 1 on failure.
        msg.what = 2;
        // The modified flag is set only on success.
        if (success) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
        }
        owner.handler.sendMessage(msg);
    }
}
