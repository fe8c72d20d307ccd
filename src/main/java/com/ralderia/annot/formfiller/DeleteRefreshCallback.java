/*
 * Repaints a field's area on its page view after a character event that FieldTextWatcher sends
 * while replacing text. The repaint only happens when more than 500 ms have passed since the
 * owner's last one.
 */
package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteRefreshCallback
    implements com.ralderia.doc.model.DM_Event.EventListener
{

    final FieldTextWatcher watcher;

    DeleteRefreshCallback(FieldTextWatcher fieldtextwatcher)
    {
        watcher = fieldtextwatcher;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
        // lastRefreshTime is updated on every call, even when no repaint happens. With events 200
        // ms apart, the gap never exceeds 500 ms, so no repaint runs until typing pauses.
        if(System.currentTimeMillis() - watcher.owner.lastRefreshTime > 500L)
        {
            RectF rectf = watcher.annot.getBBox().toRectF();
            PageView pageview = watcher.owner.docView.getPageView(dm_page.getPageIndex());
            if(pageview != null)
            {
                pageview.convertPdfRectToPageViewRect(rectf);
                // A negative inset grows the page-view rectangle by 5 units on each side before it
                // is invalidated and refreshed.
                rectf.inset(-5F, -5F);
                pageview.invalidate(com.ralderia.app.util.AnnotUtil.toRect(rectf));
                pageview.refresh(com.ralderia.app.util.AnnotUtil.toRect(rectf), true, false, new DeleteRefreshDoneCallback(this));
            }
        }
        watcher.owner.lastRefreshTime = System.currentTimeMillis();
    }
}
