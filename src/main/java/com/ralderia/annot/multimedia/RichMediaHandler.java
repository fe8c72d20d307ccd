/*
 * Handles RichMedia annotations in the page view. It reports their box for hit testing, starts
 * media playback when a touch lands on an annotation that is not the current one, and draws an
 * outline one PDF unit wide, in the annotation's color, around the selected annotation. Selection
 * state is the single annot field, set by onSelected and cleared by onDeselected. onDraw draws
 * nothing for any other annotation. Adding, modifying and removing annotations do nothing, and
 * handleEvent returns 0.
 */
package com.ralderia.annot.multimedia;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_RectF;

public class RichMediaHandler implements AnnotHandler
{
    /**
     * The selected annotation, or null; onDraw compares against it by reference.
     */
    private DM_Annot annot;
    /**
     * Reassigned on each draw with the annotation's box in page-view coordinates.
     */
    private RectF bounds = new RectF();
    private DrawFilter drawFilter;
    private Paint     paint;
    
    /**
     * The most recent touch on the current annotation, converted to PDF coordinates.
     */
    PointF touchPoint;
    
    /**
     * Set through setMediaHandler. While it is null, touches on other annotations are still
     * consumed but play nothing.
     */
    private MultimediaAnnotHandler view;
    
    public RichMediaHandler()
    {
        // The filter turns on anti-aliasing and bitmap filtering while the outline is drawn, and
        // clears no flags.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }
    
    public void setMediaHandler(MultimediaAnnotHandler view) {
        this.view = view;
    }

    public String getType()
    {
        return "RichMedia";
    }

    public int handleEvent(int pageIndex, AppParams params, AppParams arguments)
    {
        return 0;
    }
    
    public DM_RectF getAnnotBBox(DM_Annot annot)
    {
        return annot.getBBox();
    }
    
    /**
     * The test runs in PDF coordinates against the raw bounding box, so callers must convert
     * page-view points first, as onTouchEvent does.
     */
    public boolean containsPoint(DM_Annot annot, PointF point)
    {
        DM_RectF rect = getAnnotBBox(annot);
        return  rect.contains(point.x, point.y);
    }
    
    public boolean onTouchEvent(DocView docView, MotionEvent event1, MotionEvent event2, int keyCode, PointF point)
    {
        return false;
    }
    
    public boolean onTouchEvent(PageView pageView, MotionEvent event1, MotionEvent event2, int modifiedState, PointF point, DM_Annot annot)
    {
        // Any modifiedState other than 100 returns false at once.
        if (modifiedState != 100)
            return false;
        
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        DM_Annot current = document.getCurrentAnnot();
        
        // A touch on the current annotation is claimed only if it is on that annotation's page and
        // inside its box. A touch on any other annotation starts loadAndPlay and is claimed.
        if (annot == current)
        {
            touchPoint = new PointF(point.x, point.y);
            // The point arrives in page-view coordinates and is converted before containsPoint
            // compares it with the PDF box.
            pageView.convertPageViewPtToPdfPt(touchPoint);
            
            if (pageView.getPageIndex() != annot.getPage().getPageIndex() || !containsPoint(annot, touchPoint))
            {
                return false;
            }
            
        }
        else
        {
            if (view != null) view.loadAndPlay(annot);
        }

        return true;
    }
    
    public void onDraw(DocView docView, Canvas canvas)
    {
        
    }
    
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot)
    {
        if (annot == null) return;

        // Only the annotation set by onSelected is outlined; the comparison is by reference.
        if (this.annot != annot) return;
        
        if (annot.getPage().getPageIndex() != pageView.getPageIndex())
            return;
        
        // Putting back the previous filter keeps the draw filter from leaking into later drawing on the shared canvas.
        DrawFilter oldFilter = canvas.getDrawFilter();
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        
        // The stroke is one PDF unit wide, converted to page-view size.
        float lineWidth = pageView.convertPdfSizeToPageViewSize(1.0f);
        int color = annot.getColor();
        // The annotation's stored color goes through AnnotUtil.convertColor before it becomes the
        // paint color.
        paint.setColor(AnnotUtil.convertColor(color));
        
        paint.setStrokeWidth(lineWidth);
        
        DM_RectF rectf = annot.getBBox();
        bounds = rectf.toRectF(); 
        pageView.convertPdfRectToPageViewRect(bounds);
        
        canvas.drawRect(bounds, paint);
        
        canvas.restore();
        canvas.setDrawFilter(oldFilter);
    }

    public boolean canTouch(DM_Annot annot)
    {
        // Every RichMedia annotation accepts touches.
        return true;
    }

    public void onSelected(DM_Annot annot, boolean addUndo)
    {
        // addUndo is ignored in both selection callbacks; only the annot field changes.
        this.annot = annot;
    }

    public void onDeselected(DM_Annot annot, boolean addUndo)
    {
        this.annot = null;
    }

    @Override
    public void addAnnot(int onePlaceholder, AnnotProperties properties, boolean placeholder1,
            boolean placeholder2, EventListener listener,
            AppParams params) {
    }

    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean placeholder1,
            boolean placeholder2, EventListener listener,
            AppParams params) {
    }

    @Override
    public void removeAnnot(DM_Annot annot, boolean placeholder1, boolean placeholder2,
            EventListener listener, AppParams params) {
    }

}
