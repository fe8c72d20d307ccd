/*
 * Reports the outcome of a page operation to the controller's handler as message 4. Only a success
 * marks the document modified, and arg1 is 0 for success or 1 for failure.
 */
package com.ralderia.read.func;

import android.os.Message;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ModifiedListener implements DM_Event.EventListener {
    final ThumbnailController owner;

    ModifiedListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
        Message msg = new Message();
        // Message 4 differs from the 2 and 5 used by the delete and add listeners, so the handler
        // can tell this result apart.
        msg.what = 4;
        if (success) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
        }
        owner.handler.sendMessage(msg);
    }
}
