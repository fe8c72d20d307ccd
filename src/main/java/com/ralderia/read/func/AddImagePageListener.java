/*
 * Reports the outcome of adding pages made from images in the same way as the blank-page listener.
 * A success marks the document modified, and message 5 goes to the controller's handler with arg1
 * 0 for success or 1 for failure.
 */
package com.ralderia.read.func;

import android.os.Message;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddImagePageListener implements DM_Event.EventListener {
    final ThumbnailController owner;

    AddImagePageListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
        Message msg = new Message();
        msg.what = 5;
        AppLogger.debug("suyu", "doAddPage_Image JNI return " + success);
        if (success) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
        }
        owner.handler.sendMessage(msg);
    }
}
