package com.ralderia.doc.task;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import com.ralderia.app.common.AppResult;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Builds page views for a reading session and keeps one PageInfo per document page.
 */
class PageLayout 
{
    protected ReadingView           viewHost;
    protected Context                  context;
    protected DocTaskManager         layoutMode;
    protected int                      pageCount;
    protected ArrayList<PageInfo>      pageInfos;
    protected DocView                  readingSettings;
    protected float                    zoomFactor      = 1.0f;
    protected float                    reflowScale     = 1.0f;
    protected float                    pageWidth;
    protected float                    pageHeight;
    protected int                      pageMode;
    
    protected PageLayout(Context context, ReadingView doc, DocTaskManager layoutMode, int pageMode)
    {
        this.context = context;
        this.viewHost = doc;
        this.readingSettings = doc.docView;
        this.layoutMode = layoutMode;
        this.pageMode = pageMode;
        
        // default A4 page size (unit: mm)
        this.pageWidth = 210;
        this.pageHeight = 297;
        this.pageInfos = new ArrayList<PageInfo>();
        
        // fixedSize is static, so it is computed once from the first screen size seen, and later
        // layouts reuse it.
        if (DocViewConfig.fixedSize == null) 
        {// init default layout

            // scale the A4 ratio to fit the screen in either orientation
            Point size = this.viewHost.getScreenSize();
            // On a 1080x1920 screen: portrait fit is min(5.14, 6.46) = 5.14 and landscape fit is
            // min(9.14, 3.64) = 3.64. The larger value wins, giving 1080x1527.
            float scale = Math.max(Math.min(size.x/pageWidth, size.y/pageHeight), 
                    Math.min(size.y/pageWidth, size.x/pageHeight));
            DocViewConfig.fixedSize = new Point();
            DocViewConfig.fixedSize.x = (int)(this.pageWidth*scale);
            DocViewConfig.fixedSize.y = (int)(this.pageHeight*scale);
        }
        refreshPageInfos();
    }
    
    void refreshPageInfos()
    {
        // With no document, the count and page infos keep their previous values.
        if (viewHost.getDocument() == null)
            return;
        pageCount = viewHost.getDocument().getPageCount();
        pageInfos.clear();
        for (int i=0; i<pageCount; i++)
        {// default show all pages
            pageInfos.add(new PageInfo((CachedDocument)viewHost.getDocument(), i, false));
        }
    }
    
    /** Lays the pages out again, e.g. after pages were removed. */
    protected void reset()
    {
        refreshPageInfos();
    }

    /** The document page shown at a layout position. */
    protected int toDocPageIndex(int position)
    {
        if (position < 0 || position >= pageInfos.size())
            return position;
        return pageInfos.get(position).pageIndex;
    }

    protected int getPageCount()
    {
        return this.pageCount;
    }
    
    /**
     * @param position
     * @param holder      - the holder of the position
     * @return the view of the page
     */
    protected PageItem getPageView(int position, PageItem holder, DocView parent) 
    {
        // get the pageinfo
        PageInfo info = pageInfos.get(position);

        // if no holder, create one
        if (holder == null) 
            holder = createPageView(parent, info.document);
        holder.setPosition(position);
        holder.setHidden(info.hidden);
        
        // request page size from cache
        CachedDocument doc = info.document;
        int pg = info.pageIndex;
        // PageRenderCallback calls renderPage again when it gets a successful result while the
        // holder still shows this page.
        PointF pageSize = doc.requestPageSize(pg, holder, new PageRenderCallback(this,holder,info.document));
        if (pageSize != null) 
        {
            PointF actualSize = doc.getCachedPageSize(pg);
            AppResult res = new AppResult();
            renderPage(doc, holder, pg, actualSize, pageSize, res);
            // mResult stays null when the margin lookup has not answered yet. In that case the
            // holder gets a placeholder size below.
            if (res.mResult != null)
            {// page already rendered
                return holder;
            }
        }
        
        // in page mode 1, use the schema page size
        if (pageMode == 1)
            pageSize = doc.getSchemaPageSize(pg);
            
        // if all failed, use the universal default page size
        if (pageSize == null)
            pageSize = new PointF(this.pageWidth, this.pageHeight);
        
        // This size applies until a later render lays the page out.
        holder.setPageSize(doc, pg, pageSize); 
        return holder;
    }

    // need to pass pageSize and requestedSize
    void renderPage(CachedDocument doc, PageItem holder, int pg, PointF pageSize, PointF requestedSize, AppResult callerResult) 
    {
        // in reading status 1 or 2, use the page content margin
        int continousMode = viewHost.getLayoutMode((DM_RectF) null);
        DM_RectF displayRect = new DM_RectF();
        
        if (viewHost.getReadingStatus().viewMode == 1
                || viewHost.getReadingStatus().viewMode == 2) 
        {
            if (continousMode == 1) 
            {
                // The local res tells PageMarginCallback whether getPageContentMargin has
                // returned: it is null during a synchronous callback and false afterwards.
                AppResult res = new AppResult();
                doc.getPageContentMargin(pg, new PageMarginCallback(this, res, holder, pg, pageSize, doc, requestedSize, callerResult));
                // This assignment must stay after the call, or a synchronous callback could not be
                // told apart from a later one.
                res.mResult = false;
                return;
            } 
            else if (continousMode == 2) 
            {
                displayRect.set(readingSettings.getViewState().pageMargin);
            }
            else if (continousMode == 4 
                    || continousMode == 8) 
            {
                displayRect.set(readingSettings.getViewState().pageMargin);
                // Page indexes start at 0: mode 4 swaps on pages 1, 3, 5 and mode 8 swaps on pages
                // 0, 2, 4.
                if (continousMode == 4 && pg % 2 == 1
                        || continousMode == 8 && pg % 2 == 0) 
                {
                    // swap left and right margins on alternate pages
                    float left = displayRect.left;
                    displayRect.left = displayRect.right;
                    displayRect.right = left;
                }
            }
        }
   
        // render
        holder.layoutPage(doc, pg, pageSize, requestedSize, displayRect);
        // Tells getPageView that the page has been laid out.
        if (callerResult != null)
            callerResult.mResult = true;
    }

    // Creates the page view object for the current page mode
    private PageItem createPageView(DocView parent, CachedDocument doc) 
    {
        PageItem pageView = null;
        // Any pageMode other than 1, 2 or 3 yields null.
        switch (pageMode) {
        case 1:
            pageView = new PageRenderer(this.viewHost, layoutMode, parent, doc);
            break;
        case 2:
            pageView = new TileRenderer(this.viewHost, layoutMode, parent, doc, zoomFactor);
            break;
        case 3:
            pageView = new ReflowRenderer(this.viewHost, layoutMode, parent, doc);
        }
        return pageView;
    }
    
    // Utility method to convert a page number to the correct value for this mode.
    protected int getValidPage(int pageNumber) 
    {
        // A negative number gives 0. A number past the end gives the last page, or 0 when the
        // document has no pages.
        if (pageNumber < 0) {
            return 0;
        } else
        if (pageNumber >= pageInfos.size()) {
            int pgcount = this.viewHost.getDocument().getPageCount() - 1;
            return pgcount < 0 ? 0 : pgcount;
        }

        // Walks back to the nearest visible page, e.g. if pages 3 and 4 are hidden, asking for 4
        // returns 2. Returns 0 if none is visible.
        for (int i = pageNumber; i >= 0; i--) 
        {
            PageInfo info = pageInfos.get(i);
            if (!info.hidden) 
            {
                return info.pageIndex;
            }
        }
        return 0;
    }

}
