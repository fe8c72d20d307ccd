/*
 * Receives the size of a page requested by PageLayout.getPageView and renders the page into its
 * holder. It does so only on success, and only if the holder still shows that page, because a
 * holder passed back into getPageView may show another page by then.
 */
package com.ralderia.doc.task;

import android.graphics.PointF;

import com.ralderia.app.common.SimpleCallback;

class PageRenderCallback extends SimpleCallback<Integer, PointF, PointF>
{
    final PageLayout layer;
    final PageItem holder;
    final CachedDocument doc;
    
    PageRenderCallback(PageLayout layout, PageItem holder, CachedDocument doc)
    {
        this.layer = layout;
        this.holder = holder;
        this.doc = doc;
    }
    
    @Override
    public void onResult(boolean result, Integer pg, PointF requestedSize, PointF returnedSize)
    {
        if (result && holder.getPageIndex() == pg) 
            layer.renderPage(doc, holder, pg, requestedSize, returnedSize, null);
    }
}
