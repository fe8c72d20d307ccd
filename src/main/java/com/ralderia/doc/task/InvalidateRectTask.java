/*
 * UI-thread runnable that redraws a page view after native code reports a change. A given
 * rectangle is converted from PDF to page-view coordinates before the refresh; a null rectangle
 * refreshes the whole page.
 */
package com.ralderia.doc.task;

import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

class InvalidateRectTask implements Runnable {

    final AppProviderImpl owner;
    final DM_RectF rect;
    final PageView page;
    
    InvalidateRectTask(AppProviderImpl owner, DM_RectF rect, PageView page) {
        this.owner = owner;
        this.rect = rect;
        this.page = page;
    }

    @Override
    public void run() {
        if (rect != null) {
            RectF fRect = rect.toRectF();
            page.convertPdfRectToPageViewRect(fRect);
            page.refresh(fRect, true, true, null);
        } else {
            // The casts pick the refresh overload when both the rectangle and the listener are
            // null.
            page.refresh((RectF) null, true, true,
                    (DM_Event.EventListener) null);
        }
    }
}
