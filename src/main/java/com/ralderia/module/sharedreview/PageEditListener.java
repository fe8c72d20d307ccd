package com.ralderia.module.sharedreview;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/** Hands the end of a page edit to the review's result listener: success, and no sync needed. */
class PageEditListener implements DM_Event.EventListener {
    final SharedReviewManager.ResultListener listener;

    PageEditListener(SharedReviewManager.ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (listener != null) {
            listener.onResult(success, false);
        }
    }
}
