/*
 * Implements drawing of line and arrow annotations on top of BaseToolHandler. Touch events on a
 * page record a start and stop point in page-view coordinates. onDraw paints the committed
 * annotations and the live preview, and commitLine converts the stroke to PDF coordinates and asks
 * lineFactory to create the annotation. Color, opacity and width come from the base handler and
 * are mirrored into a custom toolbar slot while one is bound. The listener classes in this package
 * use its package-visible fields to switch the tool and keep its toolbar item in step.
 */
package com.ralderia.annot.line;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.BaseToolHandler;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.items.ToolbarPopupImpl;

import java.util.ArrayList;
import java.util.List;

public class LineTool extends BaseToolHandler
{
    protected String                                    toolType;
    protected Paint                                     strokePaint;

    /**
     * isDrawing is true from the start action until the up or cancel that commits. drawPageIndex
     * names the stroke's page and is -1 when no stroke is in progress.
     */
    protected boolean                                   isDrawing     = false;
    protected int                                       drawPageIndex = -1;

    /**
     * Annotations created by this tool and painted by onDraw. The list is cleared when a document
     * opens or closes, and LineAnnotRemovedCallback removes entries from it.
     */
    protected List<LINE_Annot>                          annots        = new ArrayList<LINE_Annot>();

    protected LineGeometry                              geometry;
    protected LineAnnotHandler                          lineFactory;

    /**
     * Created only by setupToolbar, only for the plain line tool and only on pads; it is null
     * otherwise, and the listeners check for that.
     */
    protected ToolbarPopupImpl                          toolItem;
    
    /**
     * Non-null only while a custom toolbar slot for this tool is selected. The saved fields below
     * hold the values to restore when that slot is deselected.
     */
    CustomToolbarController.ToolSlot                    annotProperties;
    CustomToolbarController.ToolbarCallback             propertyView;
    int                                                 savedColor;
    int                                                 savedOpacity;
    float                                               savedLineWidth;

    /**
     * Stroke endpoints in page-view coordinates of the page at drawPageIndex.
     */
    protected PointF startPoint = new PointF();
    protected PointF stopPoint = new PointF();
    /**
     * Reused by onDraw to convert annotation endpoints without allocating new points on every
     * draw.
     */
    PointF tempStartPoint = new PointF();
    PointF tempStopPoint = new PointF();

    public LineTool(LineGeometry geometry, String type)
    {
        // The handler name and annotation type come from geometry based on the tool type.
        super(geometry.getToolHandlerName(type), geometry.getAnnotType(type));

        if (type.equals("LineArrow"))
        {
            // Both variants read their stored color and custom color from settings under
            // propertyKey, defaulting to the first palette color; they differ only in display
            // name.
            color = DisplayUtil.getInt(propertyKey, "COLOR", PropertyBarActions.fillColors[0]);
            customColor = DisplayUtil.getInt(propertyKey, "CUSTOMCOLOR",
                    PropertyBarActions.fillColors[0]);
            displayName = AppResource.getString("annot_tool_display_name_arrow", R.string.annot_tool_display_name_arrow);
        }
        else
        {
            color = DisplayUtil.getInt(propertyKey, "COLOR", PropertyBarActions.fillColors[0]);
            customColor = DisplayUtil.getInt(propertyKey, "CUSTOMCOLOR",
                    PropertyBarActions.fillColors[0]);
            displayName = AppResource.getString("annot_tool_display_name_line", R.string.annot_tool_display_name_line);
        }
        this.geometry = geometry;
        toolType = type;

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        // The document listener is registered at construction, before initTool runs.
        AppContext.getInstance().getEventManager().registerListener(new LineDocumentListener(this));
    }

    @Override
    public void onValueChanged(long property, int value)
    {
        super.onValueChanged(property, value);
        // While a toolbar slot is bound, a property change also updates the slot's color and
        // refreshes its view.
        if (annotProperties != null)
        {
            annotProperties.item.color = color;
            propertyView.onOpen();
        }
    }

    protected void initTool()
    {
        // Each variant registers under its own toolbar ids, and only the line variant builds the
        // pad toolbar item.
        if (this.toolType.equals("LineArrow"))
        {
            setPropertyBarType(12);
            reader.getMainFrame().getAnnotToolbar().putStyle(170, new ArrowMenuItemListener(this));
            reader.getMainFrame().getCustomToolbarController().registerListener(170, new ArrowToolStateListener(this));
        }
        else
        {
            setPropertyBarType(10);
            reader.getMainFrame().getAnnotToolbar().putStyle(169, new LineMenuItemListener(this));
            setupToolbar();
            reader.getMainFrame().getCustomToolbarController().registerListener(169, new LineToolStateListener(this));
        }
    }

    void setupToolbar()
    {
        // On non-pad devices no item is built, so toolItem stays null.
        if (!AppContext.getInstance().getAppDisplay().isPad())
            return;
        
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. Pressed, disabled and selected
        // therefore share the pressed icon, and the empty set must come last as the fallback.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, AppContext.getInstance().getApplicationContext().getResources()
                .getDrawable(R.drawable._50300_line_toolbar_icon_press));
        stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, AppContext.getInstance().getApplicationContext().getResources()
                .getDrawable(R.drawable._50300_line_toolbar_icon_press));
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, AppContext.getInstance().getApplicationContext().getResources()
                .getDrawable(R.drawable._50300_line_toolbar_icon_press));
        stateListDrawable.addState(new int[] {}, AppContext.getInstance().getApplicationContext().getResources()
                .getDrawable(R.drawable._50300_line_toolbar_icon));
        toolItem = new ToolbarPopupImpl(AppContext.getInstance().getApplicationContext());
        toolItem.setImageDrawable(stateListDrawable);
        toolItem.setItemId(142);
        // The item starts disabled when the open document refuses annotations; the document
        // listeners update it later.
        if (reader.getDocView().getDocument() != null && !reader.getDocView().getDocument().canAddAnnot())
        {
            toolItem.setEnabled(false);
        }

        toolItem.setOnClickListener(new ToolClickListener(this));
        toolItem.setOnLongClickListener(new ToolLongClickListener(this));
        
        reader.getToolManager().registerToolChangeListener(new ToolSelectionListener(this));

        reader.registerDocumentChangeListener(new DocumentStateListener(this));
    }

    protected void resetAnnot()
    {
        resetPropertyBar();
    }

    protected String getToolType()
    {
        return toolType;
    }

    @Override
    public void onActivate()
    {
        // Clearing the page index lets the next start action claim whichever page it lands on.
        drawPageIndex = -1;
        AppContext.getInstance().getToastManager().show(AppResource.getString("fx_string_ok", R.string.fx_string_ok)
                + AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));
    }

    @Override
    public void onDeactivate()
    {
        dismissPropertyBar();

        // A stroke still in progress is committed before the state is cleared, because commitLine
        // returns early once isDrawing is false.
        if (isDrawing)
        {
            PageView pageView = docView.getPageView(drawPageIndex);
            if (pageView != null)
                commitLine(pageView);

            isDrawing = false;
            drawPageIndex = -1;
        }
    }

    @Override
    protected void applyToolPaint(PageView pageView, Paint paint)
    {
        paint.setColor(color);
        // Tool opacity is held on a 0–100 scale and converted to the paint's 0–255 alpha; the slot
        // is given the 0–255 value as well.
        paint.setAlpha(AnnotUtil.opacity100To255(opacity));
        paint.setStrokeWidth(pageView.convertPdfSizeToPageViewSize(lineWidth));
        
        if (annotProperties != null)
        {
            annotProperties.item.color = color;
            annotProperties.item.opacity = AnnotUtil.opacity100To255(opacity);
            annotProperties.item.lineWidth = lineWidth;
            propertyView.onOpen();
        }
    }

    protected void applyAnnotPaint(PageView pageView, LINE_Annot lineAnnot, Paint paint)
    {
        paint.setColor(AnnotUtil.convertColor(lineAnnot.getColor()));
        // Annotation opacity is already on the 0–255 scale, because commitLine stores it that way.
        paint.setAlpha(lineAnnot.getOpacity());
        paint.setStrokeWidth(pageView.convertPdfSizeToPageViewSize(lineAnnot.getLineWidth()));
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent e, int action, PointF point)
    {
        // On a damaged page every event is consumed, and only the down action shows the tip and
        // deactivates the tool.
        if (pageView.getPage().isDamaged())
        {
            if (action == MotionEvent.ACTION_DOWN)
            {
                StringUtil2.showToast(damagedTip);
                reader.getToolManager().setActiveTool(null);
            }
            return true;
        }

        switch (action)
        {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                if (isDrawing)
                {
                    PointF pointCopy = new PointF(point.x, point.y);
                    // The point is copied before adjustPoint, so the caller's point is not
                    // changed.
                    com.ralderia.view.annot.AnnotPointUtil.adjustPoint(pageView, pointCopy, lineWidth);
                    // Only moves on the stroke's own page that change the stop point trigger a
                    // repaint. The dirty area is the union of the old and new bounds, so the
                    // previous preview is erased too.
                    if (drawPageIndex == pageView.getPageIndex() && !pointCopy.equals(stopPoint))
                    {
                        float lineStrokeWidth = pageView.convertPdfSizeToPageViewSize(lineWidth);
                        RectF oldBounds = geometry.createBounds(startPoint, stopPoint, lineStrokeWidth);
                        RectF newBounds = geometry.createBounds(startPoint, pointCopy, lineStrokeWidth);
                        newBounds.union(oldBounds);
                        pageView.invalidate(newBounds);
                        stopPoint.set(pointCopy);
                    }

                    // commitLine must run before isDrawing and drawPageIndex are reset, since it
                    // returns early without them.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    {
                        PageView drawPageView = docView.getPageView(drawPageIndex);
                        if (drawPageView != null)
                            commitLine(drawPageView);

                        isDrawing = false;
                        drawPageIndex = -1;
                        
                        // When selected is false, the tool deactivates after each finished stroke.
                        if (!selected)
                        {
                            reader.getToolManager().setActiveTool(null);
                        }
                    }
                }
                return true;
            }

            // Action code 101 starts a stroke. It is ignored while a stroke is under way on
            // another page; on the same page it restarts from the new point. drawPageIndex is
            // claimed only when unset.
            case 101:
            {
                if (isDrawing && drawPageIndex != pageView.getPageIndex())
                    return true;               
                
                isDrawing = true;
                startPoint.set(point);
                stopPoint.set(point);
                if(drawPageIndex == -1)
                {
                    drawPageIndex = pageView.getPageIndex();
                }
                
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas)
    {
        for (LINE_Annot annot : annots)
        {
            // Each annotation's own intent chooses between line and arrow shape, independent of
            // this tool's type.
            if (annot != null && annot.mPageIndex == pageView.getPageIndex())
            {
                float lineWidth = pageView.convertPdfSizeToPageViewSize(annot.getLineWidth());

                // Convert points from page coordinates to view coordinates
                tempStartPoint.set(annot.getStartPoint());
                tempStopPoint.set(annot.getStopPoint());
                pageView.convertPdfPtToPageViewPt(tempStartPoint);
                pageView.convertPdfPtToPageViewPt(tempStopPoint);

                Path path = geometry.createPath(annot.getIntent(), tempStartPoint, tempStopPoint, lineWidth);
                
                applyAnnotPaint(pageView, annot, strokePaint);
                canvas.drawPath(path, strokePaint);
            }
        }
        
        // The live preview appears only once the stroke is longer than half the arrow wing length.
        // With a 2 px stroke the threshold is 6 × 2 / 2 = 6 px.
        if (drawPageIndex == pageView.getPageIndex())
        {                        
            float dis = AnnotUtil.distance(startPoint, stopPoint);
            float lineStrokeWidth = pageView.convertPdfSizeToPageViewSize(lineWidth);
            float threshold = LineGeometry.arrowSizeFactor * lineStrokeWidth / 2;
            
            if (dis > threshold)
            {
                applyToolPaint(pageView, strokePaint);
                canvas.drawPath(geometry.createPath(getToolType(), startPoint, stopPoint, lineStrokeWidth),
                        strokePaint);
            }
        }
    }

    void commitLine(PageView pageView)
    {
        // Nothing happens unless a stroke is in progress on a known page.
        if (!isDrawing || drawPageIndex < 0)
            return;

        float dis = AnnotUtil.distance(startPoint, stopPoint);
        float lineStrokeWidth = pageView.convertPdfSizeToPageViewSize(lineWidth);
        float threshold = LineGeometry.arrowSizeFactor * lineStrokeWidth / 2;
        // A stroke at or below the threshold creates no annotation, and its preview area is
        // repainted to clear it.
        if (dis <= threshold)
        {
            RectF rectF = geometry.createBounds(startPoint, stopPoint, lineStrokeWidth);
            pageView.invalidate(rectF);
            return;
        }
        
        // Bounds and endpoint copies are converted to PDF coordinates, leaving startPoint and
        // stopPoint in view space.
        RectF rectF = geometry.createBounds(startPoint, stopPoint, lineStrokeWidth);
        PointF pointA = new PointF(startPoint.x, startPoint.y);
        PointF pointB = new PointF(stopPoint.x, stopPoint.y);
        
        // Convert from view coordinates to page coordinates
        pageView.convertPageViewRectToPdfRect(rectF);
        pageView.convertPageViewPtToPdfPt(pointA);
        pageView.convertPageViewPtToPdfPt(pointB);
        // The removal callback keeps annots in step if the annotation is later removed.
        LINE_Annot annot = lineFactory.createLineAnnot(pageView.getPageIndex(), new DM_RectF(rectF), AnnotUtil.convertColor(color), AnnotUtil.opacity100To255(opacity), lineWidth,
                pointA, pointB, getToolType(), true, new LineAnnotRemovedCallback(this));
        if (annot != null)
        {
            // The annotation is tagged with the stroke's page so onDraw paints it only there; a
            // null result adds nothing.
            annot.mPageIndex = drawPageIndex;
            annots.add(annot);
        }
    }

    @Override
    protected long getTypeId()
    {
        return geometry.getTypeId();
    }
    
    @Override
    public int correspondingReadState()
    {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

    }
    
    @Override
    public void setupPropertyBar(PropertyBarActions propertyBarA)
    {
        if (toolType.equals("LineArrow"))
        {
            // The bar receives its own copy of the palette, so changes it makes to that array do
            // not reach PropertyBarActions.fillColors; both tool types get the same palette.
            int[] colors = new int[PropertyBarActions.fillColors.length];
            System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
            propertyBarA.setColors(colors);
        }
        else
        {
            int[] colors = new int[PropertyBarActions.fillColors.length];
            System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
            propertyBarA.setColors(colors);
        }
        
        super.setupPropertyBar(propertyBarA);
    }
}
