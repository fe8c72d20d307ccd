package com.ralderia.annot.formfiller;

import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Marks the document modified when a typed character changed the field (slot 0 of the undo data,
 * as after a checkbox tap), and repaints the field, at most once per pause in typing.
 */
class CharInputRefreshCallback
    implements com.ralderia.doc.model.DM_Event.EventListener
{

    final FieldTextWatcher watcher;

    CharInputRefreshCallback(FieldTextWatcher fieldtextwatcher)
    {
        watcher = fieldtextwatcher;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
        if(flag && Boolean.TRUE.equals(dm_event.mUndoItem.mDatas.getValue(0)))
            watcher.owner.docView.getDocument().setModified(true);
        // The time is updated on every call, so events under 500 ms apart never repaint; only the
        // first after a longer gap does. Shared with delete events.
        if(System.currentTimeMillis() - watcher.owner.lastRefreshTime > 500L)
        {
            RectF rectf = watcher.annot.getBBox().toRectF();
            PageView pageview = watcher.owner.docView.getPageView(dm_page.getPageIndex());
            if(pageview != null)
            {
                pageview.convertPdfRectToPageViewRect(rectf);
                // Grows the area 5 px per side. Example: 100 x 20 becomes 110 x 30.
                rectf.inset(-5F, -5F);
                pageview.invalidate(com.ralderia.app.util.AnnotUtil.toRect(rectf));
                pageview.refresh(com.ralderia.app.util.AnnotUtil.toRect(rectf), true, false, new CharRefreshDoneCallback(this));
            }
        }
        watcher.owner.lastRefreshTime = System.currentTimeMillis();
    }
}
