/*
 * Receives a page's content margin and lays the page out inside it. PageLayout.renderPage creates
 * this callback with an AppResult whose mResult is null, then sets it to false once the margin
 * request returns. A callback that fires before that point therefore always applies, while a later
 * one applies only if the holder still shows the same page.
 */
package com.ralderia.doc.task;

import android.graphics.PointF;

import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_RectF;

class PageMarginCallback extends SimpleCallback<DM_RectF, Void, Void>
{
    final PageLayout layout;
    final AppResult res;
    final PageItem holder;
    final int pg;
    final PointF pageSize;
    final CachedDocument doc;
    final PointF requestedSize;
    final AppResult callerResult;
    
    PageMarginCallback(PageLayout layout, AppResult res, PageItem holder,
            int pg, PointF pageSize, CachedDocument doc, PointF requestedSize,
            AppResult callerResult)
    {
        super();
        this.layout = layout;
        this.res = res;
        this.holder = holder;
        this.pg = pg;
        this.pageSize = pageSize;
        this.doc = doc;
        this.requestedSize = requestedSize;
        this.callerResult = callerResult;
    }

    @Override
    public void onResult(boolean success, DM_RectF rect, Void extra1, Void extra2)
    {
        // a synchronous callback, or the holder still shows this page
        if (res.mResult == null || holder.getPageIndex() == pg) 
        {
            // A missing margin falls back to the whole page: 0, 0, 612, 792 for a page of 612 by
            // 792.
            if (rect == null) 
                rect = new DM_RectF(0, 0, pageSize.x, pageSize.y);
            if (holder.getScaleMode() != 2 && holder.getScaleMode() != 3)
                holder.layoutPage(doc, pg, pageSize, requestedSize, rect);
        }
        // Set even when layout was skipped, so a synchronous call makes getPageView treat the page
        // as handled.
        if (callerResult != null)
            callerResult.mResult = true;
    }
}
