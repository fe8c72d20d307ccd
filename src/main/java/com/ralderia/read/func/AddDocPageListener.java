/*
 * Reports the outcome of inserting pages from another document to the controller's handler as
 * message 5. Unlike the blank-page and image listeners, a success first refreshes the doc view's
 * pages, then marks the document modified and logs the page count.
 */
package com.ralderia.read.func;

import android.os.Message;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddDocPageListener implements DM_Event.EventListener {
    final ThumbnailController owner;

    AddDocPageListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
        Message msg = new Message();
        msg.what = 5;
        AppLogger.debug("suyu", "doAddPage_documents JNI return " + success);
        if (success) {
            // The refresh comes before the count is logged, so the logged value is read after the
            // pages are refreshed.
            AppContext.getInstance().getReaderContext().getDocView().refreshPages();
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            AppLogger.debug("suyu", "------reload doc pagecount: " +
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount());
            // 0 tells the handler the insert worked, and the 1 below tells it the insert failed.
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
        }
        owner.handler.sendMessage(msg);
    }
}
