/*
 * Lets the user drag out a circle or square annotation on a page and adds it to the document.
 * onTouchEvent tracks one drag on one page: action 101 records the start, ACTION_MOVE moves the
 * end point, keeps it off the page edges and invalidates the changed area, and ACTION_UP or
 * ACTION_CANCEL commits the shape if it has size. onDraw paints the live outline and any
 * annotations still pending in annots. commitAnnot sends an undo item and a model annotation
 * through the tool manager, and AddAnnotCallback and then RemoveAnnotCallback finish the add. init
 * must run before pushSettings, which uses the property bar that init fetches.
 */
package com.ralderia.annot.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.ToolbarPopupImpl;
import com.lantelix.commonlibrary.constants.CommonConstants;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ShapeAnnotTool implements DocSelection {
    /**
     * Static, so every instance shares it. SquareToolbarItemListener swaps it while a custom toolbar
     * slot is bound, and ACTION_MOVE uses it in the edge margin.
     */
    static float defaultLineWidth = 2f;

    /**
     * Current style. opacity is turned into alpha with opacity100To255 when painting. lineWidth is
     * in PDF units, and toPageLength turns it into view pixels.
     */
    int color;
    int opacity;
    float lineWidth;

    /**
     * Held while a custom toolbar slot overrides the style: SquareToolbarItemListener fills these
     * on select and restores from them on deselect.
     */
    int savedColor;
    int savedOpacity;
    float savedDefaultLineWidth;

    /**
     * Set only while a custom toolbar slot is bound. The setters write through to it, and
     * saveSettings persists nothing while it is set.
     */
    CustomToolbarController.ToolSlot annotPropertyBar;
    CustomToolbarController.ToolbarCallback annotPropertyController;

    /**
     * When false, the tool deactivates itself after one finished shape. The menu listeners set it
     * to true and save it under getName().
     */
    boolean toolSelected;

    /**
     * Static, and converted in place from dp to pixels by each onActivate.
     */
    private static float handleRadius = 5f;
    /**
     * Starts as 5 dp and becomes pixels in the constructor; it widens the area invalidated during
     * a drag.
     */
    private int insetMargin = 5;

    private boolean isDrawing = false;
    /**
     * -1 while no drag owns a page; once set, only that page's events move or end the drag.
     */
    private int activePageIndex = -1;

    /**
     * Drag ends in page-view coordinates. lastPoint filters repeated moves, and shapeRect is the
     * normalized box used for the preview and the bounding box.
     */
    private PointF startPoint = new PointF(0f, 0f);
    private PointF endPoint = new PointF(0f, 0f);
    private PointF lastPoint = new PointF(0f, 0f);
    private RectF shapeRect = new RectF(0f, 0f, 0f, 0f);
    private RectF annotRect = new RectF(0f, 0f, 0f, 0f);

    private ArrayList<Integer> pageIndices;
    /**
     * Committed annotations kept here so onDraw paints them until the page refresh finishes;
     * RemoveAnnotCallback removes each one.
     */
    List<DM_Annot> annots = new ArrayList<DM_Annot>();

    // 112 = circle, 113 = square
    private int shapeType = 112;

    private PropertyBarActions.PropertyListener propertyCallback;

    /**
     * Scratch objects reused on every move and draw; lastDirtyRect keeps the area invalidated by
     * the previous move.
     */
    private RectF tempRect = new RectF(0f, 0f, 0f, 0f);
    private Rect lastDirtyRect = new Rect(0, 0, 0, 0);
    private Rect invalidRect = new Rect(0, 0, 0, 0);
    RectF boundsTemp = new RectF(0f, 0f, 0f, 0f);
    private String displayName;
    private Paint strokePaint;
    private Paint annotPaint;
    private Context context;

    private PropertyBarActions propertyBar;
    private TitleView toolbarPopup;

    ReaderContext reader;

    public ShapeAnnotTool(ReaderContext reader, PropertyBarActions.PropertyListener propertyCallback, int shapeType) {
        this.reader = reader;
        context = AppContext.getInstance().getApplicationContext();
        AppContext.getInstance().ensureDensity();

        insetMargin = DensityUtil.dp2px(insetMargin);

        this.shapeType = shapeType;
        this.propertyCallback = propertyCallback;

        initState();

        // strokePaint draws the live outline; annotPaint draws pending annotations with each one's
        // own color and width.
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        annotPaint = new Paint();
        annotPaint.setStyle(Paint.Style.STROKE);
        annotPaint.setAntiAlias(true);
        annotPaint.setDither(true);
    }

    private void initState() {
        if (shapeType == 112) {
            displayName = AppResource.getString("annot_tool_display_name_circle", R.string.annot_tool_display_name_circle);
        } else {
            displayName = AppResource.getString("annot_tool_display_name_square", R.string.annot_tool_display_name_square);
        }

        pageIndices = new ArrayList<Integer>();
    }

    public void applyStyle(PageView pageView) {
        strokePaint.setColor(color);
        // Paint.setColor also replaces the alpha, so the alpha has to be set after it.
        strokePaint.setAlpha(AnnotUtil.opacity100To255(opacity));
        strokePaint.setAntiAlias(true);
        // Only x is used: the stroke is the page line width converted to view units.
        PointF strokeSize = new PointF(toPageLength(pageView.getPageIndex(), lineWidth), toPageLength(pageView.getPageIndex(), lineWidth));
        strokePaint.setStrokeWidth(strokeSize.x);
    }

    /**
     * Converts a page length to view units by mapping a length-by-length square; abs keeps the
     * result positive even if the mapping flips direction.
     */
    private float toPageLength(int index, float length) {
        tempRect.set(0f, 0f, length, length);
        reader.getDocView().getPageView(index).convertPdfRectToPageViewRect(tempRect);
        return Math.abs(tempRect.width());
    }

    @Override
    public String getName() {
        // These names are also the settings keys under which toolSelected is saved and read back.
        if (shapeType == 113)
            return "SquareTool";
        else
            return "CircleTool";
    }

    public String getSubject() {
        if (shapeType == 113)
            return "Square";
        else
            return "Circle";
    }

    @Override
    public void onActivate() {
        activePageIndex = -1;
        // Reset before converting, so each activation converts 5 dp afresh instead of scaling an
        // already converted static value.
        handleRadius = 5f;
        AppContext.getInstance().ensureDensity();
        handleRadius = DensityUtil.dp2px(handleRadius);
    }

    @Override
    public void onDeactivate() {}

    public void onRelease() {}

    @Override
    public void onDraw(DocView docView, Canvas canvas) {}

    @Override
    public int correspondingReadState() {
        return 0;
    }

    @Override
    public int handleEventFromJni(int eventType, AppParams params, AppParams result) {
        return 0;
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent motionEvent, MotionEvent motionEvent2, int tapCount, PointF point) {
        return false;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent2, int i, PointF pointF) {
        // On a damaged page every event is consumed. On ACTION_DOWN the toast is cancelled and the
        // tool is deactivated.
        if (pageView.getPage().isDamaged()) {
            if (i == MotionEvent.ACTION_DOWN) {
                StringUtil2.cancelToast(context);
                reader.getToolManager().setActiveTool((DocSelection) null);
            }
            return true;
        }

        float x = pointF.x;
        float y = pointF.y;

        switch (i) {
            // custom action code that starts a new shape
            case 101:
                // This parses as (!isDrawing && activePageIndex == -1) || activePageIndex == this
                // page. A drag starts when idle or on the page that already owns it; a press
                // elsewhere is consumed but changes nothing.
                if (!isDrawing && activePageIndex == -1 || activePageIndex == pageView.getPageIndex()) {
                    isDrawing = true;
                    startPoint.x = x;
                    startPoint.y = y;
                    endPoint.x = x;
                    endPoint.y = y;
                    lastPoint.set(x, y);
                    // Cleared so the first move does not union with an area left by an earlier
                    // drag.
                    lastDirtyRect.setEmpty();

                    if (activePageIndex == -1)
                        activePageIndex = pageView.getPageIndex();
                }

                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!(isDrawing && activePageIndex == pageView.getPageIndex()))
                    return false;

                // If there was no movement, start still equals end, so nothing is created and the
                // points and the rect are zeroed.
                if (!startPoint.equals(endPoint.x, endPoint.y)) {
                    commitAnnot();
                } else {
                    startPoint.set(0f, 0f);
                    endPoint.set(0f, 0f);
                    shapeRect.setEmpty();
                    lastPoint.set(0f, 0f);
                }

                isDrawing = false;
                activePageIndex = -1;
                lastPoint.set(0f, 0f);

                // With toolSelected false, the tool hands control back after this one shape.
                if (!toolSelected)
                    reader.getToolManager().setActiveTool((DocSelection) null);

                return true;

            case MotionEvent.ACTION_MOVE:
                if (!isDrawing || activePageIndex != pageView.getPageIndex())
                    return false;

                // A repeated event at the same point skips the clamping and invalidation work.
                if (lastPoint.equals(x, y))
                    return true;

                endPoint.x = x;
                endPoint.y = y;

                // keep the end point away from the page edges, moving it along the drag line
                float b = toPageLength(pageView.getPageIndex(), lineWidth) / 2f + defaultLineWidth + handleRadius * 2 + 2;
                // b is half the stroke in view pixels, plus defaultLineWidth, two handle radii and
                // 2 px. The line y = kx + c passes through start and end, and a clamped y is
                // mapped back to x on that line. Example: start (100, 200), end (150, 10) and b =
                // 26 give k = -3.8 and c = 580, so y becomes 26 and x becomes (26 - 580) / -3.8,
                // about 145.8.
                float k = (endPoint.y - startPoint.y) / (endPoint.x - startPoint.x);
                float c = startPoint.y - k * startPoint.x;

                // The k != 0 test skips a horizontal drag, whose y equals the start's. When start
                // and end share x, x is left as it is.
                if (endPoint.y <= b && k != 0f) {
                    endPoint.y = b;
                    endPoint.x = endPoint.x == startPoint.x ? endPoint.x : (endPoint.y - c) / k;
                } else if (endPoint.y >= pageView.getHeight() - b && k != 0f) {
                    endPoint.y = pageView.getHeight() - b;
                    endPoint.x = endPoint.x == startPoint.x ? endPoint.x : (endPoint.y - c) / k;
                }

                // The x clamp runs last, so a point already mapped along the line can still be
                // pulled in horizontally.
                if (endPoint.x <= b) {
                    endPoint.x = b;
                } else if (endPoint.x >= pageView.getWidth() - b) {
                    endPoint.x = pageView.getWidth() - b;
                }

                setBounds(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                // The box is truncated to ints and then grown by lineWidth * 12 plus insetMargin
                // per side. For example, width 5 and a 10 px margin give inset(-70, -70).
                invalidRect.set((int) shapeRect.left, (int) shapeRect.top, (int) shapeRect.right, (int) shapeRect.bottom);
                invalidRect.inset((int) (-lineWidth * 12 - insetMargin), (int) (-lineWidth * 12 - insetMargin));

                // The union with the previous area makes sure the outline drawn there on the last
                // frame is erased.
                if (!lastDirtyRect.isEmpty()) {
                    invalidRect.union(lastDirtyRect);
                }

                lastDirtyRect.set(invalidRect);
                pageView.invalidate(invalidRect);
                lastPoint.set(x, y);

                return true;

            default:
                return false;
        }
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        if (startPoint == null || endPoint == null)
            return;

        // The live preview appears only on the page that owns the drag; applyStyle recomputes the
        // stroke for that page's scale.
        if (activePageIndex == pageView.getPageIndex()) {
            canvas.save();
            applyStyle(pageView);

            // A 360-degree drawArc without the centre draws the full ellipse inscribed in
            // shapeRect.
            if (shapeType == 113)
                canvas.drawRect(shapeRect, strokePaint);
            else
                canvas.drawArc(shapeRect, 0f, 360f, false, strokePaint);

            canvas.restore();
        }

        if (annots.size() > 0) {
            CIR_SQAnnot squreAnnot;
            CIR_CIRAnnot circleAnnot;
            DM_Annot annot;
            DM_RectF bbox;

            for (int i = 0; i < annots.size(); i++) {
                annot = annots.get(i);
                if (annot == null || annot.getPage().getPageIndex() != pageView.getPageIndex())
                    continue;

                // Each cast follows shapeType, because commitAnnot creates a CIR_SQAnnot for 113
                // and a CIR_CIRAnnot otherwise.
                if (shapeType == 113) {
                    squreAnnot = (CIR_SQAnnot) annot;
                    bbox = squreAnnot.getBBox();
                    annotRect.set(bbox.left, bbox.top, bbox.right, bbox.bottom);
                    pageView.convertPdfRectToPageViewRect(annotRect);
                    annotPaint.setColor(AnnotUtil.convertColor(squreAnnot.getColor()));
                    annotPaint.setAlpha(AnnotUtil.opacity100To255(opacity));
                    annotPaint.setStrokeWidth(toPageLength(pageView.getPageIndex(), squreAnnot.getLineWidth()));

                    canvas.save();
                    // computeBBox grew the box by half the stroke, so insetting by the same half
                    // puts the stroke back on the dragged outline.
                    annotRect.inset(toPageLength(pageView.getPageIndex(), squreAnnot.getLineWidth()) / 2f, toPageLength(pageView.getPageIndex(), squreAnnot.getLineWidth()) / 2f);
                    canvas.drawRect(annotRect, annotPaint);
                    canvas.restore();
                } else {
                    circleAnnot = (CIR_CIRAnnot) annot;
                    bbox = circleAnnot.getBBox();
                    annotRect.set(bbox.left, bbox.top, bbox.right, bbox.bottom);
                    pageView.convertPdfRectToPageViewRect(annotRect);
                    annotPaint.setColor(AnnotUtil.convertColor(circleAnnot.getColor()));
                    annotPaint.setAlpha(AnnotUtil.opacity100To255(opacity));
                    annotPaint.setStrokeWidth(toPageLength(pageView.getPageIndex(), circleAnnot.getLineWidth()));

                    canvas.save();
                    annotRect.inset(toPageLength(pageView.getPageIndex(), circleAnnot.getLineWidth()) / 2f, toPageLength(pageView.getPageIndex(), circleAnnot.getLineWidth()) / 2f);
                    canvas.drawArc(annotRect, 0f, 360f, false, annotPaint);
                    canvas.restore();
                }
            }
            annotRect.setEmpty();
        }
    }

    /**
     * Grows shapeRect by half the view stroke so the box holds the whole stroke, then converts it
     * to PDF coordinates; a 100x60 rect with a 4 px stroke becomes 104x64 first.
     */
    private DM_RectF computeBBox(PageView pageView) {
        DM_RectF bbox = new DM_RectF();

        boundsTemp.set(shapeRect);
        boundsTemp.inset((-toPageLength(pageView.getPageIndex(), lineWidth)) / 2f, (-toPageLength(pageView.getPageIndex(), lineWidth)) / 2f);
        pageView.convertPageViewRectToPdfRect(boundsTemp);

        bbox.left = boundsTemp.left;
        bbox.right = boundsTemp.right;
        bbox.top = boundsTemp.top;
        bbox.bottom = boundsTemp.bottom;

        return bbox;
    }

    private void commitAnnot() {
        PageView pageView = reader.getDocView().getPageView(activePageIndex);
        // If the owning page view is gone, nothing is committed.
        if (pageView == null)
            return;

        DM_RectF bbox = computeBBox(pageView);
        final DM_Page page = pageView.getPage();
        // The page is retained while the item and the annotation are built, and released after the
        // event is sent.
        page.retain();

        // The undo item and the annotation carry the same values; AddAnnotCallback later copies
        // the item's author and modified date onto the annotation.
        final CIR_AddUndoItem item = new CIR_AddUndoItem(shapeType);
        item.mPageIndex = page.getPageIndex();
        item.mNM = AnnotUtil.getUuid(null);
        item.mAuthor = DisplayUtil.getAuthor(reader.getDocView().getDocument());
        item.mFlags = 4;
        item.mColor = AnnotUtil.convertColor(color);
        item.mOpacity = AnnotUtil.opacity100To255(opacity);
        item.mLineWidth = lineWidth;
        // S is the PDF border style for a solid line.
        item.mBorderStyle = "S";
        if (shapeType == 113)
            item.mSubject = "Rectangle";
        else
            item.mSubject = "Oval";
        item.mBBox = bbox;
        item.mModifiedDate = item.mCreationDate = AnnotUtil.getCurrentDate();

        final CIR_AddEvent event = new CIR_AddEvent(item);
        event.mPageIndex = page.getPageIndex();

        final DM_Annot annot;
        if (shapeType == 113) {
            annot = new CIR_SQAnnot(page);
            annot.setSubject("Rectangle");
        } else {
            annot = new CIR_CIRAnnot(page);
            annot.setSubject("Oval");
        }
        annot.setBBox(item.mBBox);
        annot.setColor(item.mColor);
        annot.setLineWidth(item.mLineWidth);
        annot.setOpacity(item.mOpacity);
        annot.setNM(item.mNM);
        annot.setAuthor(item.mAuthor);
        annot.setFlags(item.mFlags);

        // Added before the event is sent, so onDraw shows the shape while the add is processed.
        annots.add(annot);
        AnnotUtil.prepareAnnot(reader.getDocView().getDocument(), annot);
        AnnotUtil.prepareUndoItem(reader.getDocView().getDocument(), item, false);
        // Event type 2 goes with AddAnnotCallback, which on success attaches the annotation,
        // records the undo item and refreshes its area.
        reader.getToolManager().notifyEvent(2, getSubject(), event, reader.getDocView().getDocument(), new AddAnnotCallback(this, annot, item));

        page.release();
    }

    public void setBounds(float x1, float y1, float x2, float y2) {
        // Normalizes a drag in any direction: (100, 200) to (40, 50) gives the rect (40, 50, 100,
        // 200).
        float left = Math.min(x1, x2);
        float top = Math.min(y1, y2);
        float right = Math.max(x1, x2);
        float bottom = Math.max(y1, y2);

        shapeRect.left = left;
        shapeRect.top = top;
        shapeRect.right = right;
        shapeRect.bottom = bottom;
    }

    /**
     * Loads the stored style for this shape. A stored 0 counts as unset, so color falls back to
     * the first fill color, opacity to 100 and width to 5.
     */
    public void init() {
        propertyBar = reader.getMainFrame().getPropertyBar();

        if (shapeType == 113) {
            color = DisplayUtil.getInt("SQUARE", "COLOR");
            opacity = DisplayUtil.getInt("SQUARE", "OPACITY");
            lineWidth = DisplayUtil.getFloat("SQUARE", "THICKNESS");
        } else {
            color = DisplayUtil.getInt("CIRCLE", "COLOR");
            opacity = DisplayUtil.getInt("CIRCLE", "OPACITY");
            lineWidth = DisplayUtil.getFloat("CIRCLE", "THICKNESS");
        }

        if (color == 0) {
            if (shapeType == 112) {
                color = PropertyBarActions.fillColors[0];
            } else {
                color = PropertyBarActions.fillColors[0];
            }
        }
        if (opacity == 0) {
            opacity = 100;
        }
        if (0f == lineWidth) {
            lineWidth = 5f;
        }

        // Registers the menu style and the custom toolbar listener under 167 for the square and
        // 168 for the circle.
        if (shapeType == 113) {
            reader.getMainFrame().getAnnotToolbar().putStyle(167, new SquareMenuListener(this));
            reader.getMainFrame().getCustomToolbarController().registerListener(167, new SquareToolbarItemListener(this));
        } else {
            reader.getMainFrame().getAnnotToolbar().putStyle(168, new CircleMenuListener(this));
            reader.getMainFrame().getCustomToolbarController().registerListener(168, new CirclePropertyListener(this));
        }
    }

    /**
     * Drops the toolbar popup built for this tool; init registers the toolbar listeners again.
     */
    public void uninit() {
        toolbarPopup = null;
        toolSelected = false;
    }

    void showLongPressHint() {
        // Shows a short centred toast only once; the preference flag is set after showing it, so
        // later calls skip it.
        if (!PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean(CommonConstants.longPressHintKey, false)) {
            Toast longPressTip = Toast.makeText(AppContext.getInstance().getApplicationContext(), "长按文档进行注释", Toast.LENGTH_SHORT);
            longPressTip.setGravity(Gravity.CENTER, 0, 0);
            longPressTip.show();
            PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).putBoolean2(CommonConstants.longPressHintKey, true);
        }
    }

    public void setColor(int color) {
        this.color = color;
        // While a slot is bound, the new value is copied into it and the controller's onOpen is
        // called again.
        if (annotPropertyBar != null) {
            annotPropertyBar.item.color = this.color;
            annotPropertyController.onOpen();
        }
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;

        if (annotPropertyBar != null) {
            // The slot stores alpha, not opacity; SquareToolbarItemListener converts it back with
            // toOpacity.
            annotPropertyBar.item.opacity = AnnotUtil.opacity100To255(this.opacity);
            annotPropertyController.onOpen();
        }
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        // Writes through to a bound slot without calling onOpen.
        if (annotPropertyBar != null) {
            annotPropertyBar.item.lineWidth = this.lineWidth;
        }
    }

    public void saveSettings() {
        // While a slot is bound the style is temporary, so nothing is saved; otherwise the values
        // go to the SQUARE or CIRCLE keys that init reads.
        if (annotPropertyBar != null)
            return;

        if (shapeType == 113) {
            DisplayUtil.putInt("SQUARE", "COLOR", color);
            DisplayUtil.putInt("SQUARE", "OPACITY", opacity);
            DisplayUtil.putFloat("SQUARE", "THICKNESS", lineWidth);
        } else {
            DisplayUtil.putInt("CIRCLE", "COLOR", color);
            DisplayUtil.putInt("CIRCLE", "OPACITY", opacity);
            DisplayUtil.putFloat("CIRCLE", "THICKNESS", lineWidth);
        }
    }

    public void onToolSwitched(DocSelection oldTool, DocSelection newTool) {
        // Acts only when this tool is active after the switch: it pushes the style to the property
        // bar and builds the OK popup.
        if (reader.getToolManager().getActiveTool() == this) {

            pushSettings();

            initToolbar();
        }
    }

    public void release() {
        // After this, pushSettings hands a null listener to the property bar.
        propertyCallback = null;
    }

    final void pushSettings() {
        if (shapeType == 112) {
            // The bar gets a fresh copy of fillColors rather than the shared array itself.
            int temp[] = new int[PropertyBarActions.fillColors.length];
            System.arraycopy(PropertyBarActions.fillColors, 0, temp, 0, temp.length);
            propertyBar.setColors(temp);
        } else {
            int temp[] = new int[PropertyBarActions.fillColors.length];
            System.arraycopy(PropertyBarActions.fillColors, 0, temp, 0, temp.length);
            propertyBar.setColors(temp);
        }
        propertyBar.setPropertyInt(1L, color);
        propertyBar.setPropertyInt(2L, opacity);
        propertyBar.setPropertyFloat(4L, lineWidth);
        propertyBar.setEnabled(true);
        propertyBar.selectObject(getPropertyMask());
        propertyBar.setPropertyListener(propertyCallback);
    }

    private void initToolbar() {
        toolbarPopup = new ToolbarPopupImpl(context);
        toolbarPopup.setWidth(DensityUtil.dp2px(100));
        toolbarPopup.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "rd_annot_create_ok_selector", R.drawable._30500_rd_annot_create_ok_selector));
        toolbarPopup.setText(AppResource.getString("fx_string_ok", R.string.fx_string_ok) + AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));
        toolbarPopup.setOnClickListener(new CircleDismissListener(this));
        // Restores the flag that the menu listeners saved under getName(), defaulting to false.
        toolSelected = AppContext.getInstance().getSettings().getBoolean(this.getName(), false);
    }

    // color, opacity and thickness
    final long getPropertyMask() {
        // 7 is 1 | 2 | 4, the same keys that pushSettings sets.
        return 7L;
    }
}
