/*
 * Selects, drags, resizes, modifies and deletes stamp annotations, and draws a dashed selection
 * frame with eight round handles. onSelected snapshots the annotation's color, opacity, line
 * width, box, contents and stamp type into the old* fields and opens the property bar.
 * onDeselected later either records one modification against that snapshot or writes the snapshot
 * back. Touch handling is a small state machine over dragging, operation, pressPoint and
 * currentPoint: a press picks a handle or the body, moves repaint the changed area and keep the
 * frame inside the page, and a release writes the new box through updateAnnot. Both onDraw methods
 * rebuild the live frame from those same fields, one to paint it and one to keep the property bar
 * over it, while modifications and deletions build undo items and hand them to the tool manager
 * with completion callbacks.
 */
package com.ralderia.annot.stamp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.annot.circle.CircleLog;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 标记注释的选中、拖动缩放、修改与删除处理
 */
public class StampAnnotHandler implements AnnotHandler {

    private PropertyBarActions.PropertyListener propertyBar;
    ReaderContext reader;
    private Context context;
    private AppContext app;
    /**
     * Receives addAnnot requests; when it is unset, addAnnot reports false straight to the
     * callback.
     */
    private StampListener delegate;
    private boolean skipUpdate;

    private Paint boxPaint;
    private Paint handlePaint;
    private Paint outlinePaint;
    private Paint dashPaint;
    /**
     * Static, so every handler instance shares it. onSelected converts it from dp to pixels in
     * place and onDeselected writes the dp value back, so selection and deselection are expected
     * to alternate.
     */
    private static float handleRadius = 5.0f;
    /**
     * Half the side of the square touch area hitHandle builds around each handle centre, in
     * page-view pixels: a handle at (50,50) accepts touches from (30,30) to (70,70).
     */
    private static float touchTolerance = 20;
    /**
     * Extra margin added around invalidated areas so the handles and frame outside the box are
     * repainted; it goes through the same dp-to-pixel cycle as handleRadius.
     */
    private static float boundsPadding = 20;
    /**
     * Stroke width of the handle circles and dashed frame; it is also part of the edge margin that
     * move events keep from the page-view border.
     */
    private static float strokeWidth = 2;
    /**
     * True from a press on a handle or on the body until release or cancel resets it; move events
     * are ignored while it is false.
     */
    private boolean dragging = false;
    /**
     * Handle number from hitHandle: 1 to 8, clockwise from top-left, or -1 when no handle was hit.
     */
    private int hitIndex = -1;
    /**
     * Current drag mode: -1 for none, 1 to 8 to resize by that handle, 9 to move the whole stamp.
     * Both onDraw methods read it to shape the live frame.
     */
    private int operation = -1;
    /**
     * Where the drag started and where it is now, in page-view pixels. Their difference is the
     * offset applied while moving; both return to (0,0) when a drag ends, which makes that offset
     * zero.
     */
    private PointF pressPoint;
    private PointF currentPoint;
    /**
     * Touch point converted to PDF space so that containsPoint can compare it against the
     * annotation box.
     */
    private PointF downPoint = new PointF(0, 0);
    private PointF startPoint = new PointF(0, 0);
    /**
     * Annotation box in page-view pixels, shrunk by half the line width and captured at press
     * time; resize moves build their old and new regions from its fixed edges.
     */
    private RectF startRect = new RectF(0, 0, 0, 0);
    /**
     * Rectangle the release handler computes for the finished drag, in page-view pixels.
     */
    private RectF dragRect = new RectF();
    /**
     * Scratch rectangles for the area the frame covered before and after one move event; their
     * union is what gets invalidated.
     */
    private RectF oldRegion = new RectF(0, 0, 0, 0);
    private RectF newRegion = new RectF(0, 0, 0, 0);
    /**
     * Annotation line width in page-view pixels, set when the stamp is touched for selection; it
     * is used to shrink and grow boxes by half the stroke.
     */
    private float viewLineWidth = 0;
    private int pageIndex;
    private ImageView imageView;
    /**
     * Scratch rect reused by toViewLength so that no rect is allocated per call.
     */
    private RectF tempRect = new RectF();
    /**
     * Frame drawn by onDraw in page-view pixels; in move and idle modes it is reassigned to a new
     * object.
     */
    private RectF selectRect = new RectF();
    private RectF boxRect = new RectF();
    /**
     * Turns on anti-aliasing and bitmap filtering for the selection drawing; onDraw installs it
     * and puts the canvas's previous filter back afterwards.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Shared output of getHandlePoints: the selection rect grown so that the handle circles sit
     * just outside the box.
     */
    RectF handleRect = new RectF();
    /**
     * Reused path that holds the eight frame segments between the handles.
     */
    Path linkPath = new Path();
    /**
     * Set by updateAnnot. onDeselected uses it to decide whether the edit made during this
     * selection must be recorded or reverted.
     */
    private boolean modified;
    /**
     * Annotation being edited; onDraw(PageView) draws nothing for any other annotation.
     */
    DM_Annot currentAnnot;
    /**
     * Scratch rects for onDraw(DocView), which derives the frame in display coordinates for the
     * property bar on each draw.
     */
    private RectF overlayBounds = new RectF(0, 0, 0, 0);
    private RectF overlayRect = new RectF(0, 0, 0, 0);
    /**
     * Shift returned by adjustRect. The same object is returned every time, so callers read it
     * before the next call.
     */
    private PointF adjustPoint = new PointF(0, 0);
    PropertyBarController propertyBarController;
    /**
     * Menu item ids handed to the property bar on selection.
     */
    private ArrayList<Integer> menuItems;

    /**
     * Captured at selection or at the start of modifyAnnot. They become the old values in undo
     * items and are written back when an unrecorded edit is reverted.
     */
    private int oldColor;
    private int oldOpacity;
    private float oldLineWidth;
    /**
     * Selection padding from DisplayUtil, in pixels.
     */
    private int padding;


    /**
     * Resolves the app context, reader and property bar host once and prepares the paints.
     * pageIndex starts at -1 and currentAnnot at null until a selection. The reader's main frame
     * must already exist, because the property bar host is fetched from it here.
     */
    StampAnnotHandler(PropertyBarActions.PropertyListener listener) {
        propertyBar = listener;
        app = AppContext.getInstance();
        context = app.getApplicationContext();
        reader = app.getReaderContext();
        pageIndex = -1;

        boxPaint = new Paint();
        boxPaint.setAntiAlias(true);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setAntiAlias(true);
        boxPaint.setDither(true);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(DisplayUtil.getDashPathEffect());
        dashPaint.setStrokeWidth(DisplayUtil.getDashStrokeWidth());

        pressPoint = new PointF();
        currentPoint = new PointF();

        menuItems = new ArrayList<Integer>();
        imageView = new ImageView(context);

        handlePaint = new Paint();
        PathEffect mPathDash = DisplayUtil.getDashPathEffect();

        outlinePaint = new Paint();
        // outlinePaint draws the selection frame, so this dash effect makes the frame dashed,
        // while the handles, drawn with handlePaint, stay solid.
        outlinePaint.setPathEffect(mPathDash);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);

        propertyBarController = reader.getMainFrame().getPropertyBarHost();

        padding = DisplayUtil.getSelectionPadding();
        currentAnnot = null;
    }

    @Override
    public String getType() {
        // This type string is also the tag passed to the tool manager with modify and delete
        // events.
        return "Stamp";
    }

    @Override
    public DM_RectF getAnnotBBox(DM_Annot annot) {
        return annot.getBBox();
    }

    @Override
    public boolean canTouch(DM_Annot annot) {
        return true;
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF pointF) {
        // Expects the point in PDF coordinates, the same space as the box; onTouchEvent converts
        // touch points into downPoint before calling.
        return annot.getBBox().contains(pointF.x, pointF.y);
    }

    @Override
    public void onSelected(DM_Annot annot, boolean bUndoItem) {
        AppContext appContext = AppContext.getInstance();
        appContext.getAppDisplay();
        // Converts the shared static sizes to pixels in place; onDeselected restores the dp
        // values.
        handleRadius = DensityUtil.dp2px(handleRadius);
        AppContext.getInstance().getAppDisplay();
        boundsPadding = DensityUtil.dp2px(boundsPadding);
        oldColor = annot.getColor();
        oldOpacity = annot.getOpacity();
        oldLineWidth = annot.getLineWidth();
        // Snapshot of every property that onDeselected compares or restores. The cast requires the
        // annotation to be an STP_Annot, or a ClassCastException is thrown.
        oldBBox = annot.getBBox();
        oldContents = annot.getContents();
        oldStampType = ((STP_Annot) annot).getStampType();

        currentAnnot = annot;
        // startRect holds PDF coordinates here; the touch handler overwrites it with page-view
        // coordinates before using it.
        startRect.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);

        propertyBarController.hide();
        menuItems.clear();
        // 只读或已锁定时只提供删除项
        if (!reader.getDocView().getDocument().canAddAnnot()) {
            menuItems.add(3);
        } else if (AnnotUtil.isLocked(reader.getDocView().getDocument(), annot)) {
            menuItems.add(3);
        } else {
            menuItems.add(3);
            // The second item is added only when the document accepts annotations and this one is
            // not locked.
            menuItems.add(2);
        }
        propertyBarController.setItems(menuItems);

        // The menu listener is bound to this handler and this annotation, so menu actions apply to
        // the current selection.
        propertyBarController.setListener(new StampMenuListener(this, annot));
        // Two copies of the box: rectF ends in display coordinates for the property bar, and
        // rectF2 ends in page-view coordinates for the refresh area.
        RectF rectF = new RectF(annot.getBBox().toRectF());
        RectF rectF2 = new RectF(rectF);
        DM_Page page = annot.getPage();
        PageView pageView = reader.getDocView().getPageView(page.getPageIndex());
        // Without a page view nothing is shown or refreshed, but the annotation is still recorded
        // as currentAnnot.
        if (pageView != null) {
            pageView.convertPdfRectToPageViewRect(rectF);
            pageView.convertPageViewRectToDisplayViewRect(rectF);
            propertyBarController.showAt(rectF);
            reader.getDocView().convertPdfRectToPageViewRect(page.getPageIndex(), rectF2);
            pageView.refresh(AnnotUtil.toRect(rectF2), bUndoItem, false, new BeginEditRefreshCallback(this, annot));
        } else
            currentAnnot = annot;
        modified = false;
    }

    @Override
    public void onDeselected(DM_Annot annot, boolean bUndoItem) {
        handleRadius = 5.0f;
        boundsPadding = 20;
        propertyBarController.hide();
        DM_Page page = annot.getPage();
        if (page.isExpiried()) {
            currentAnnot = null;
            return;
        }
        DM_RectF fbbox = annot.getBBox();
        RectF rectF = new RectF(fbbox.left, fbbox.top, fbbox.right, fbbox.bottom);

        PageView pageView = reader.getDocView().getPageView(page.getPageIndex());

        // Example: a stamp dragged to a new spot has a different box from the snapshot, so the
        // second branch records a document change with undo.
        if (modified && bUndoItem) {
            if (oldColor == annot.getColor() && oldOpacity == annot.getOpacity() && oldBBox.equals(annot.getBBox()) && oldStampType == ((STP_Annot) annot).getStampType()) {
                updateAnnot(pageView, annot, annot.getBBox(), annot.getColor(), annot.getOpacity(), annot.getLineWidth(), annot.getContents(), false, false, false, null, null);
            } else {
                updateAnnot(pageView, annot, annot.getBBox(), annot.getColor(), annot.getOpacity(), annot.getLineWidth(), annot.getContents(), true, true, false, null, null);

            }
        } else if (modified) {
            // Reverting restores color, opacity, stamp type, box and contents from the snapshot.
            annot.setColor(oldColor);
            annot.setOpacity(oldOpacity);
            ((STP_Annot) annot).setStampType(oldStampType);
            annot.setBBox(oldBBox);
            annot.setContents(oldContents);
        }
        modified = false;

        // With undo, the page is refreshed over the box and the end-edit callback runs; the method
        // returns before currentAnnot is cleared here.
        if (pageView != null && bUndoItem) {
            reader.getDocView().convertPdfRectToPageViewRect(page.getPageIndex(), rectF);
            pageView.refresh(AnnotUtil.toRect(rectF), true, false, new EndEditRefreshCallback(this));
            return;
        }

        currentAnnot = null;
    }

    @Override
    public void addAnnot(int nRef, AnnotProperties properties, boolean bUndoItem, boolean bVisitor, DM_Event.EventListener proc, AppParams eventParam) {
        if (delegate != null) {
            delegate.forwardEdit(nRef, properties, bUndoItem, bVisitor, proc, eventParam);
        } else if (proc != null)
            proc.onEvent(null, false, 0, null);
    }

    /**
     * Snapshot fields for box, contents and stamp type, set in onSelected (the box also in
     * modifyAnnot); textSize holds the last computed font size text.
     */
    DM_RectF oldBBox;
    private String oldContents;
    private int oldStampType;
    private String textSize;

    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, final boolean bUndoItem, final boolean bVisitor, DM_Event.EventListener proc, AppParams eventParam) {

        // With no properties there is nothing to apply, and the callback receives false.
        if (properties == null) {
            if (proc != null) {
                proc.onEvent(null, false, 0, null);
            }
            return;
        }
        DM_Page page = annot.getPage();
        PageView pageView = reader.getDocView().getPageView(page.getPageIndex());
        long properyPack = properties.suppliedProperties();
        DM_RectF bbox = annot.getBBox();
        int color = annot.getColor();
        float borderThickness = annot.getLineWidth();
        int opacity = annot.getOpacity();
        String contents = annot.getContents();
        oldColor = annot.getColor();
        oldOpacity = annot.getOpacity();
        oldLineWidth = annot.getLineWidth();
        oldBBox = annot.getBBox();
        // BBox
        if ((properyPack & 0x2L) != 0) {
            bbox = properties.getBBox();
        }
        // Color
        if ((properyPack & 0x4L) != 0) {
            color = properties.getColor();
        }
        // border thickness
        if ((properyPack & 0x10L) != 0) {
            borderThickness = properties.getLineWidth();
        }
        //opacity
        if ((properyPack & 0x8L) != 0) {
            opacity = properties.getOpacity();
        }
        // contents
        if ((properyPack & 0x1000L) != 0) {
            contents = properties.getContents();
        }

        // bDocChange is true here, so the update goes through the tool manager and the page rather
        // than a local invalidate.
        updateAnnot(pageView, annot, bbox, color, opacity, borderThickness, contents, true, bUndoItem, bVisitor, proc, eventParam);
    }

    /**
     * The one place where an annotation's properties are written. It builds an undo item pairing
     * the new values with the old* snapshot, optionally fires a modify event, writes the values,
     * marks the document modified and sets modified. With bDocChange, the page is told about the
     * change and the method returns. Without it, only the screen area is invalidated; drag
     * releases and the unchanged-deselect path update the stamp this way.
     */
    public void updateAnnot(PageView pageView, DM_Annot annot, DM_RectF bbox, int color, int opacity, float borderThickness, String contents, boolean bDocChange, final boolean bUndoItem, boolean bVisitor, DM_Event.EventListener proc, AppParams eventParam) {
        STP_ModifyUndoItem undoItem = new STP_ModifyUndoItem();
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        undoItem.mNM = annot.getNM();
        undoItem.mAuthor = annot.getAuthor();
        SimpleDateFormat titleFormat = new SimpleDateFormat("HH:mm:ss, dd/MM/yyyy");
        undoItem.mModifiedDate = titleFormat.format(new Date(System.currentTimeMillis()));
        undoItem.mColor = color;
        undoItem.mOpacity = opacity;
        undoItem.mLineWidth = borderThickness;
        undoItem.mContents = contents;
        undoItem.mAuthor = annot.getAuthor();
        undoItem.mFlags = annot.getFlags();
        // A fresh rect built from the four edges, so the undo item does not share the caller's
        // bbox object.
        undoItem.mBBox = new DM_RectF(bbox.left, bbox.top, bbox.right, bbox.bottom);
        undoItem.mOldColor = oldColor;
        undoItem.mOldLineWidth = oldLineWidth;
        undoItem.mOldOpacity = oldOpacity;
        // The old contents are read from the annotation before setContents below overwrites them,
        // so this line must stay ahead of the writes.
        undoItem.mOldContents = annot.getContents();
        undoItem.mOldBBox = new DM_RectF(oldBBox);
        Paint mPaintFont = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Font size is the constant divided by the measured width, in default paint units, of the
        // author followed by a placeholder shaped like the time stamp; a longer author name gives
        // a smaller size.
        float fontSize = 1059.5066f / mPaintFont.measureText(undoItem.mAuthor + ", 00:00:00, 00/00/0000");
        textSize = fontSize + "";
        // The float's decimal text loses its last three characters before it is stored; for
        // example "12.345678" becomes "12.345".
        textSize = textSize.substring(0, textSize.length() - 3);
        undoItem.mTextSize = textSize;

        if (bDocChange) {
            // The event goes to the tool manager with this handler's type. ModifyCompleteCallback
            // receives the undo flag, the undo item and the caller's callback.
            STP_ModifyEvent modifyEvent = new STP_ModifyEvent(undoItem);
            modifyEvent.mPageIndex = annot.getPage().getPageIndex();
            reader.getToolManager().notifyEventConditional(
                    2, getType(), modifyEvent,
                    reader.getDocView().getDocument(), bVisitor,
                    new ModifyCompleteCallback(this, bUndoItem, undoItem, proc));
        }
        annot.setColor(color);
        annot.setOpacity(opacity);
        annot.setLineWidth(borderThickness);
        annot.setContents(contents);
        annot.setFlags(annot.getFlags());
        annot.setBBox(new DM_RectF(bbox.left, bbox.top, bbox.right, bbox.bottom));
        CircleLog.log("change", "### update draw: " + bbox.left + " " + bbox.top + " " + bbox.right + " " + bbox.bottom);

        annot.setModifiedDate(AnnotUtil.getCurrentDate());

        if (bDocChange) {
            annot.getPage().javaAnnotModified(annot, eventParam);
        }

        reader.getDocView().getDocument().setModified(true);
        modified = true;

        // Document-change updates stop here and leave redrawing to the page; only local updates
        // invalidate below.
        if (bDocChange)
            return;

        RectF boldRect = annot.getBBox().toRectF();

        CircleLog.log("change", "### update draw: " + boldRect.left + " " + boldRect.top + " " + boldRect.right + " " + boldRect.bottom);
        CircleLog.log("change", "### update thick: " + annot.getLineWidth());
        if (pageView != null) {

            float boldWidth = toViewLength(pageView, annot.getLineWidth());
            pageView.convertPdfRectToPageViewRect(boldRect);
            // The invalidated area covers stroke, handle circles and padding around the box.
            // Example: a 3 px stroke, handleRadius 5 and boundsPadding 20 in pixels grow each side
            // by 28 px.
            boldRect.inset(-boldWidth - handleRadius - boundsPadding, -boldWidth - handleRadius - boundsPadding);

            pageView.invalidate(AnnotUtil.toRect(boldRect));
        }
    }

    /**
     * Converts a PDF length to page-view pixels by mapping a square of that size and taking its
     * width. Math.abs keeps the result positive whichever way the conversion orders the edges.
     * Example: if the page view maps one PDF unit to 2 pixels, a width of 1.5 gives 3.
     */
    private float toViewLength(PageView pageView, float width) {
        tempRect.set(0, 0, width, width);
        pageView.convertPdfRectToPageViewRect(tempRect);
        return Math.abs(tempRect.width());
    }

    @Override
    public void removeAnnot(DM_Annot annot, boolean bUndoItem, boolean bVisitor, DM_Event.EventListener proc, AppParams eventParam) {

        int pageIndex = annot.getPage().getPageIndex();
        PageView pageView = reader.getDocView().getPageView(pageIndex);
        removeAnnot(pageView, annot, bUndoItem, bVisitor, proc, eventParam);

    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent e, MotionEvent e0, int nType, PointF pointF, DM_Annot annot) {
        AppLogger.debug("cs=///", "onTouchEvent");
        pageView.convertPageViewPtToPdfPt(new PointF(pointF.x, pointF.y));
        PointF mOriginPoint = new PointF(pointF.x, pointF.y);
        reader.getDocView().convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), mOriginPoint);
        float x, y;


        x = pointF.x;
        y = pointF.y;

        switch (nType) {

            case 0:
                // Only the document's current annotation, on the page that was touched, can start
                // a drag.
                if (annot == reader.getDocView().getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                    RectF pageRect = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(pageRect);
                    startRect.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                    pageView.convertPdfRectToPageViewRect(startRect);
                    // startRect is refreshed in page-view pixels and shrunk by half the stroke, so
                    // move events build their regions from the box as it was at the press.
                    startRect.inset(viewLineWidth / 2, viewLineWidth / 2);

                    // Handles are tested against the unshrunk box, which getHandlePoints also
                    // sorts in place.
                    hitIndex = hitHandle(pageRect, x, y);

                    pressPoint.set(x, y);
                    currentPoint.set(x, y);

                    downPoint.set(pointF.x, pointF.y);
                    pageView.convertPageViewPtToPdfPt(downPoint);

                    // 1..8: one of the eight resize handles was hit
                    if (hitIndex >= 1 && hitIndex <= 8) {
                        dragging = true;
                        operation = hitIndex;
                        return true;
                    }
                    // 9: move the whole stamp
                    if (containsPoint(annot, downPoint)) {
                        dragging = true;
                        operation = 9;
                        return true;
                    }
                }
                return false;

            // Release and cancel both commit the drag the same way.
            case 1:
            case 3:
                // On every path below, the drag fields are reset so the next press starts clean.
                if (dragging && annot == reader.getDocView().getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                    RectF rect = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(rect);
                    // rect is the box in page-view pixels shrunk by half the stroke. Each handle
                    // case replaces the edges that handle moves with currentPoint, which already
                    // includes adjustRect's clamping.
                    rect.inset(viewLineWidth / 2, viewLineWidth / 2);
                    switch (operation) {
                        // Example for handle 1 (top-left): a shrunk box (100,100,200,150) and
                        // currentPoint (80,90) give dragRect (80,90,200,150).
                        case 1:
                            if (!pressPoint.equals(currentPoint.x, currentPoint.y)) {
                                dragRect.set(currentPoint.x, currentPoint.y, rect.right, rect.bottom);

                            }
                            break;
                        case 2:
                            if (!pressPoint.equals(currentPoint.x, currentPoint.y)) {
                                dragRect.set(rect.left, currentPoint.y, rect.right, rect.bottom);

                            }
                            break;
                        case 3:
                            if (!pressPoint.equals(currentPoint.x, currentPoint.y)) {
                                dragRect.set(rect.left, currentPoint.y, currentPoint.x, rect.bottom);

                            }
                            break;
                        case 4:
                            if (!pressPoint.equals(currentPoint.x, currentPoint.y)) {
                                dragRect.set(rect.left, rect.top, currentPoint.x, rect.bottom);

                            }
                            break;
                        case 5:
                            if (!pressPoint.equals(currentPoint.x, currentPoint.y)) {
                                dragRect.set(rect.left, rect.top, currentPoint.x, currentPoint.y);

                            }
                            break;
                        case 6:
                            if (!pressPoint.equals(currentPoint.x, currentPoint.y)) {
                                dragRect.set(rect.left, rect.top, rect.right, currentPoint.y);

                            }
                            break;
                        case 7:
                            if (!pressPoint.equals(currentPoint.x, currentPoint.y)) {
                                dragRect.set(currentPoint.x, rect.top, rect.right, currentPoint.y);

                            }
                            break;
                        case 8:
                            if (!pressPoint.equals(currentPoint.x, currentPoint.y)) {
                                dragRect.set(currentPoint.x, rect.top, rect.right, rect.bottom);

                            }
                            break;
                        // Move keeps the size and shifts by the drag delta: press (50,50) and
                        // current (70,40) move the box 20 right and 10 up.
                        case 9:
                            dragRect.set(rect);
                            dragRect.offset(currentPoint.x - pressPoint.x, currentPoint.y - pressPoint.y);

                            break;
                    }

                    // With no drag mode, or no movement, the box stays as it is and only the
                    // property bar is placed over it, grown by half the stroke and converted to
                    // display coordinates.
                    if (operation == -1 || pressPoint.equals(currentPoint.x, currentPoint.y)) {
                        dragRect.set(rect);
                        RectF dragViewRect = new RectF(dragRect.left, dragRect.top, dragRect.right, dragRect.bottom);
                        dragViewRect.inset(-toViewLength(pageView, annot.getLineWidth()) / 2, -toViewLength(pageView, annot.getLineWidth()) / 2);

                        reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), dragViewRect);

                        if (propertyBarController.isShowing()) {
                            propertyBarController.updateRect(dragViewRect);
                        } else {
                            propertyBarController.showAt(dragViewRect);
                        }
                    } else {

                        // The finished rect is grown back by half the stroke, converted to PDF
                        // space and written with bDocChange false. The annotation and screen
                        // change now, while the undoable record waits for deselection.
                        RectF dragPageRect = new RectF(dragRect.left, dragRect.top, dragRect.right, dragRect.bottom);
                        dragPageRect.inset(-toViewLength(pageView, annot.getLineWidth()) / 2, -toViewLength(pageView, annot.getLineWidth()) / 2);


                        DM_RectF bbox = new DM_RectF();

                        CircleLog.log("--viewDrawBox", "left : " + dragPageRect.left
                                + ",top:" + dragPageRect.top + ",right: " + dragPageRect.right + ",bottom: " + dragPageRect.bottom);

                        pageView.convertPageViewRectToPdfRect(dragPageRect);
                        bbox.left = dragPageRect.left;
                        bbox.right = dragPageRect.right;
                        bbox.top = dragPageRect.top;
                        bbox.bottom = dragPageRect.bottom;
                        updateAnnot(pageView, annot, bbox, annot.getColor(), annot.getOpacity(), annot.getLineWidth(), annot.getContents(), false, false, false, null, null);

                        // Converted back so that the property bar can be placed in display
                        // coordinates.
                        pageView.convertPdfRectToPageViewRect(dragPageRect);
                        reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), dragPageRect);

                        if (!skipUpdate) {
                            if (propertyBarController.isShowing()) {
                                propertyBarController.updateRect(dragPageRect);
                            } else {
                                propertyBarController.showAt(dragPageRect);

                            }
                        }
                    }
                    dragging = false;
                    pressPoint.set(0, 0);
                    currentPoint.set(0, 0);
                    operation = -1;
                    hitIndex = -1;
                    return true;
                } else {
                    dragging = false;
                    pressPoint.set(0, 0);
                    currentPoint.set(0, 0);
                    operation = -1;
                    hitIndex = -1;
                }
                dragging = false;

                return false;

            // Move: handled only for a dragging, unlocked current annotation on this page, in a
            // document that accepts annotations.
            case 2:
                if (dragging && annot == reader.getDocView().getDocument().getCurrentAnnot()
                        && pageView.getPageIndex() == annot.getPage().getPageIndex()
                        && !AnnotUtil.isLocked(reader.getDocView().getDocument(), annot)
                        && reader.getDocView().getDocument().canAddAnnot()) {

                    // A move that leaves x or y unchanged is consumed without redrawing, and
                    // currentPoint keeps its value.
                    if (x == currentPoint.x || y == currentPoint.y)
                        return true;


                    RectF pageRect = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(pageRect);
                    // Margin kept between the frame and the page-view edge: the stroke plus a full
                    // handle diameter plus 2. Example: with strokeWidth 2 and handleRadius 5,
                    // length is 14.
                    float length = strokeWidth + handleRadius * 2 + 2;
                    CircleLog.log("---mLastOper", operation + "");

                    PointF adjustPointF;

                    // Each resize case takes the region from startRect's fixed edges to the
                    // previous point and the region to the new point. Both are sorted for any drag
                    // direction, united, and invalidated with a margin so both the old and new
                    // frames repaint. adjustRect then clamps the new region, and currentPoint
                    // becomes the new point plus the clamp shift.
                    switch (operation) {
                        case -1:
                            if (!(x == currentPoint.x || y == currentPoint.y)) {

                                oldRegion.set(currentPoint.x, startRect.top, startRect.right, currentPoint.y);

                                newRegion.set(x, startRect.top, startRect.right, y);

                                oldRegion.sort();
                                newRegion.sort();
                                oldRegion.union(newRegion);

                                oldRegion.inset(-viewLineWidth - boundsPadding, -viewLineWidth - boundsPadding);
                                pageView.invalidate(AnnotUtil.toRect(oldRegion));
                                adjustPointF = adjustRect(pageView, newRegion, length);

                                reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newRegion);
                                if (propertyBarController.isShowing()) {
                                    propertyBarController.hide();
                                    propertyBarController.updateRect(newRegion);
                                }
                                currentPoint.set(x, y);
                                currentPoint.offset(adjustPointF.x, adjustPointF.y);
                            }
                            break;
                        case 1:
                            if (!(x == currentPoint.x || y == currentPoint.y)) {

                                // Handle 1 moves the top-left corner: startRect (100,100,200,150),
                                // previous point (90,95) and new point (80,85) give old region
                                // (90,95,200,150) and new region (80,85,200,150).
                                oldRegion.set(currentPoint.x, currentPoint.y, startRect.right, startRect.bottom);

                                newRegion.set(x, y, startRect.right, startRect.bottom);

                                oldRegion.sort();
                                newRegion.sort();
                                oldRegion.union(newRegion);

                                oldRegion.inset(-viewLineWidth - boundsPadding, -viewLineWidth - boundsPadding);
                                pageView.invalidate(AnnotUtil.toRect(oldRegion));
                                adjustPointF = adjustRect(pageView, newRegion, length);

                                reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newRegion);
                                // A visible property bar is hidden while the drag goes on and is
                                // handed the new display rect; the release shows it again over the
                                // final box.
                                if (propertyBarController.isShowing()) {
                                    propertyBarController.hide();
                                    propertyBarController.updateRect(newRegion);
                                }
                                currentPoint.set(x, y);
                                currentPoint.offset(adjustPointF.x, adjustPointF.y);
                            }
                            break;
                        case 2:

                            // Handle 2 moves only the top edge; x is left out of the regions but
                            // still updates currentPoint.
                            if (!(x == currentPoint.x || y == currentPoint.y)) {
                                oldRegion.set(startRect.left, currentPoint.y, startRect.right, startRect.bottom);

                                newRegion.set(startRect.left, y, startRect.right, startRect.bottom);

                                oldRegion.sort();
                                newRegion.sort();
                                oldRegion.union(newRegion);

                                oldRegion.inset(-viewLineWidth - boundsPadding, -viewLineWidth - boundsPadding);
                                pageView.invalidate(AnnotUtil.toRect(oldRegion));
                                adjustPointF = adjustRect(pageView, newRegion, length);

                                reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newRegion);
                                if (propertyBarController.isShowing()) {
                                    propertyBarController.hide();
                                    propertyBarController.updateRect(newRegion);
                                }
                                currentPoint.set(x, y);
                                currentPoint.offset(adjustPointF.x, adjustPointF.y);
                            }
                            break;

                        case 3:
                            // Handle 3: the top and right edges follow the finger.
                            if (!(x == currentPoint.x || y == currentPoint.y)) {
                                oldRegion.set(startRect.left, currentPoint.y, currentPoint.x, startRect.bottom);

                                newRegion.set(startRect.left, y, x, startRect.bottom);

                                oldRegion.sort();
                                newRegion.sort();
                                oldRegion.union(newRegion);

                                oldRegion.inset(-viewLineWidth - boundsPadding, -viewLineWidth - boundsPadding);
                                pageView.invalidate(AnnotUtil.toRect(oldRegion));
                                adjustPointF = adjustRect(pageView, newRegion, length);

                                reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newRegion);
                                if (propertyBarController.isShowing()) {
                                    propertyBarController.hide();
                                    propertyBarController.updateRect(newRegion);
                                }
                                currentPoint.set(x, y);
                                currentPoint.offset(adjustPointF.x, adjustPointF.y);
                            }
                            break;
                        case 4:
                            // Handle 4: only the right edge follows x.
                            if (!(x == currentPoint.x || y == currentPoint.y)) {
                                oldRegion.set(startRect.left, startRect.top, currentPoint.x, startRect.bottom);

                                newRegion.set(startRect.left, startRect.top, x, startRect.bottom);

                                oldRegion.sort();
                                newRegion.sort();
                                oldRegion.union(newRegion);

                                oldRegion.inset(-viewLineWidth - boundsPadding, -viewLineWidth - boundsPadding);
                                pageView.invalidate(AnnotUtil.toRect(oldRegion));
                                adjustPointF = adjustRect(pageView, newRegion, length);

                                reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newRegion);
                                if (propertyBarController.isShowing()) {
                                    propertyBarController.hide();
                                    propertyBarController.updateRect(newRegion);
                                }
                                currentPoint.set(x, y);
                                currentPoint.offset(adjustPointF.x, adjustPointF.y);
                            }
                            break;
                        case 5:
                            // Handle 5: the bottom-right corner follows the finger.
                            if (!(x == currentPoint.x || y == currentPoint.y)) {
                                oldRegion.set(startRect.left, startRect.top, currentPoint.x, currentPoint.y);

                                newRegion.set(startRect.left, startRect.top, x, y);

                                oldRegion.sort();
                                newRegion.sort();
                                oldRegion.union(newRegion);

                                oldRegion.inset(-viewLineWidth - boundsPadding, -viewLineWidth - boundsPadding);
                                pageView.invalidate(AnnotUtil.toRect(oldRegion));
                                adjustPointF = adjustRect(pageView, newRegion, length);

                                reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newRegion);
                                if (propertyBarController.isShowing()) {
                                    propertyBarController.hide();
                                    propertyBarController.updateRect(newRegion);
                                }
                                currentPoint.set(x, y);
                                currentPoint.offset(adjustPointF.x, adjustPointF.y);
                            }
                            break;
                        case 6:
                            // Handle 6: only the bottom edge follows y.
                            if (!(x == currentPoint.x || y == currentPoint.y)) {
                                oldRegion.set(startRect.left, startRect.top, startRect.right, currentPoint.y);

                                newRegion.set(startRect.left, startRect.top, startRect.right, y);

                                oldRegion.sort();
                                newRegion.sort();
                                oldRegion.union(newRegion);

                                oldRegion.inset(-viewLineWidth - boundsPadding, -viewLineWidth - boundsPadding);
                                pageView.invalidate(AnnotUtil.toRect(oldRegion));
                                adjustPointF = adjustRect(pageView, newRegion, length);
                                reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newRegion);
                                if (propertyBarController.isShowing()) {
                                    propertyBarController.hide();
                                    propertyBarController.updateRect(newRegion);
                                }
                                currentPoint.set(x, y);
                                currentPoint.offset(adjustPointF.x, adjustPointF.y);
                            }
                            break;
                        case 7:
                            // Handle 7: the left and bottom edges follow the finger.
                            if (!(x == currentPoint.x || y == currentPoint.y)) {
                                oldRegion.set(currentPoint.x, startRect.top, startRect.right, currentPoint.y);

                                newRegion.set(x, startRect.top, startRect.right, y);

                                oldRegion.sort();
                                newRegion.sort();
                                oldRegion.union(newRegion);

                                oldRegion.inset(-viewLineWidth - boundsPadding, -viewLineWidth - boundsPadding);
                                pageView.invalidate(AnnotUtil.toRect(oldRegion));
                                adjustPointF = adjustRect(pageView, newRegion, length);

                                reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newRegion);
                                if (propertyBarController.isShowing()) {
                                    propertyBarController.hide();
                                    propertyBarController.updateRect(newRegion);
                                }
                                currentPoint.set(x, y);
                                currentPoint.offset(adjustPointF.x, adjustPointF.y);
                            }
                            break;
                        case 8:
                            // Handle 8: only the left edge follows x.
                            if (!(x == currentPoint.x || y == currentPoint.y)) {
                                oldRegion.set(currentPoint.x, startRect.top, startRect.right, startRect.bottom);

                                newRegion.set(x, startRect.top, startRect.right, startRect.bottom);

                                oldRegion.sort();
                                newRegion.sort();
                                oldRegion.union(newRegion);

                                oldRegion.inset(-viewLineWidth - boundsPadding, -viewLineWidth - boundsPadding);
                                pageView.invalidate(AnnotUtil.toRect(oldRegion));
                                adjustPointF = adjustRect(pageView, newRegion, length);
                                reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newRegion);
                                if (propertyBarController.isShowing()) {
                                    propertyBarController.hide();
                                    propertyBarController.updateRect(newRegion);
                                }
                                currentPoint.set(x, y);
                                currentPoint.offset(adjustPointF.x, adjustPointF.y);
                            }
                            break;

                        case 9:
                            // Move: both regions are the whole box offset by the old and the new
                            // drag delta. Example: press (100,100), previous (110,100) and new
                            // (120,105) give offsets (10,0) and (20,5).
                            oldRegion.set(pageRect);
                            newRegion.set(pageRect);

                            oldRegion.offset(currentPoint.x - pressPoint.x, currentPoint.y - pressPoint.y);
                            newRegion.offset(x - pressPoint.x, y - pressPoint.y);

                            // adjustRect runs before the union, so the invalidated area uses the
                            // clamped new position; operation 9 skips its stroke growth.
                            adjustPointF = adjustRect(pageView, newRegion, length);

                            oldRegion.union(newRegion);

                            // Grown by the edge margin plus padding so that handles at both the
                            // old and new positions repaint.
                            oldRegion.inset(-length - boundsPadding, -length - boundsPadding);
                            pageView.invalidate(AnnotUtil.toRect(oldRegion));
                            CircleLog.log("menu", "move : " + newRegion.left + " " + newRegion.top + " " + newRegion.right + " " + newRegion.bottom);
                            reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newRegion);
                            if (propertyBarController.isShowing()) {
                                propertyBarController.hide();
                                propertyBarController.updateRect(newRegion);
                            }
                            currentPoint.set(x, y);
                            currentPoint.offset(adjustPointF.x, adjustPointF.y);
                            break;
                    }
                    return true;
                }
                break;

            // 100 falls through into 101. Both record the touch and refresh startRect and
            // viewLineWidth from the annotation.
            case 100:

            case 101:
                startPoint.set(pointF.x, pointF.y);
                reader.getDocView().convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), startPoint);

                downPoint.set(pointF.x, pointF.y);
                pageView.convertPageViewPtToPdfPt(downPoint);

                viewLineWidth = toViewLength(pageView, annot.getLineWidth());
                startRect.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                pageView.convertPdfRectToPageViewRect(startRect);

                startRect.inset(viewLineWidth / 2, viewLineWidth / 2);

                // Touching the stamp that is already current only reports whether the touch lies
                // inside it on its own page; touching another stamp makes it current and consumes
                // the event.
                if (annot == reader.getDocView().getDocument().getCurrentAnnot()) {
                    return pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, downPoint);
                } else {
                    reader.getDocView().getDocument().setCurrentAnnot(annot, true);
                    // 101 also arms a move drag right away, so the same gesture can drag the newly
                    // chosen stamp.
                    if (nType == 101) {
                        pressPoint.set(x, y);
                        currentPoint.set(x, y);

                        downPoint.set(pointF.x, pointF.y);
                        pageView.convertPageViewPtToPdfPt(downPoint);

                        dragging = true;
                        operation = 9;
                    }
                    return true;
                }
        }

        return false;
    }

    /**
     * Returns the eight handle centres clockwise from top-left: top-left, top-middle, top-right,
     * right-middle, bottom-right, bottom-middle, bottom-left, left-middle. Index plus one is the
     * handle number used by operation. The input rect is sorted in place and grown by the radius
     * plus half the stroke. Example: rect (10,10,110,60) with radius 5 and stroke 2 puts handle 1
     * at (4,4) and handle 5 at (116,66).
     */
    private PointF[] getHandlePoints(RectF rect) {

        rect.sort();
        handleRect.set(rect);
        handleRect.inset(-handleRadius - strokeWidth / 2, -handleRadius - strokeWidth / 2);

        return new PointF[]{
                new PointF(handleRect.left, handleRect.top),
                new PointF((handleRect.right + handleRect.left) / 2, handleRect.top),
                new PointF(handleRect.right, handleRect.top),
                new PointF(handleRect.right, (handleRect.bottom + handleRect.top) / 2),
                new PointF(handleRect.right, handleRect.bottom),
                new PointF((handleRect.right + handleRect.left) / 2, handleRect.bottom),
                new PointF(handleRect.left, handleRect.bottom),
                new PointF(handleRect.left, (handleRect.bottom + handleRect.top) / 2)
        };

    }

    /**
     * Each handle is a white filled circle with a stroked ring drawn on top of it, both with the
     * current handleRadius.
     */
    private void drawHandles(Canvas canvas, RectF selectRect, int handleColor) {
        PointF[] handlePoints = getHandlePoints(selectRect);
        handlePaint.setStrokeWidth(strokeWidth);
        for (PointF point : handlePoints) {
            handlePaint.setColor(Color.WHITE);
            handlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(point.x, point.y, handleRadius, handlePaint);
            handlePaint.setColor(Color.parseColor("#af44af"));
            handlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(point.x, point.y, handleRadius, handlePaint);
        }
    }

    /**
     * Each segment starts with its own moveTo, so the segments stay unconnected in the path.
     */
    private void addLine(Path linkPath, float startx, float starty, float endx, float endy) {
        linkPath.moveTo(startx, starty);
        linkPath.lineTo(endx, endy);
    }

    /**
     * Draws the dashed frame as eight separate segments between neighbouring handle centres: the
     * top edge first, then right, bottom and left.
     */
    private void drawBorder(Canvas canvas, RectF selectRect, int handleColor) {
        PointF[] handlePoints = getHandlePoints(selectRect);

        outlinePaint.setStrokeWidth(strokeWidth);

        outlinePaint.setColor(Color.parseColor("#af44af"));

        // The shared path is cleared so that segments from the previous frame are not drawn again.
        linkPath.reset();

        // connect neighbouring handles, leaving a gap of the handle radius around each
        addLine(linkPath, handlePoints[0].x + handleRadius, handlePoints[0].y, handlePoints[1].x - handleRadius, handlePoints[1].y);
        addLine(linkPath, handlePoints[1].x + handleRadius, handlePoints[1].y, handlePoints[2].x - handleRadius, handlePoints[2].y);
        addLine(linkPath, handlePoints[2].x, handlePoints[2].y + handleRadius, handlePoints[3].x, handlePoints[3].y - handleRadius);
        addLine(linkPath, handlePoints[3].x, handlePoints[3].y + handleRadius, handlePoints[4].x, handlePoints[4].y - handleRadius);

        addLine(linkPath, handlePoints[4].x - handleRadius, handlePoints[4].y, handlePoints[5].x + handleRadius, handlePoints[5].y);
        addLine(linkPath, handlePoints[5].x - handleRadius, handlePoints[5].y, handlePoints[6].x + handleRadius, handlePoints[6].y);
        addLine(linkPath, handlePoints[6].x, handlePoints[6].y - handleRadius, handlePoints[7].x, handlePoints[7].y + handleRadius);
        addLine(linkPath, handlePoints[7].x, handlePoints[7].y - handleRadius, handlePoints[0].x, handlePoints[0].y + handleRadius);

        canvas.drawPath(linkPath, outlinePaint);
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Other annotations and other pages draw nothing.
        if (currentAnnot != annot
                || annot.getPage().getPageIndex() != pageView.getPageIndex()) {
            return;
        }
        // Putting back the previous filter confines the draw filter to this drawing.
        DrawFilter oldFilter = canvas.getDrawFilter();
        canvas.save();

        canvas.setDrawFilter(drawFilter);

        RectF bubbleRect = new RectF();
        RectF pageRect = annot.getBBox().toRectF();

        float bboldWidth = toViewLength(pageView, annot.getLineWidth());
        pageView.convertPdfRectToPageViewRect(pageRect);
        pageRect.offset(currentPoint.x - pressPoint.x, currentPoint.y - pressPoint.y);

        boxPaint.setStyle(Paint.Style.FILL);
        float strokeWidth = toViewSize(pageView, 0.6f);
        boxPaint.setStrokeWidth(strokeWidth);
        StampIconMapper.getStampType(annot.getSubject());
        boxPaint.setColor(Color.parseColor("#4EA984"));
        bubbleRect.set(pageRect.left - padding, pageRect.top - padding, pageRect.right + padding, pageRect.bottom + padding);

        dashPaint.setColor(Color.parseColor("#4EA984"));

        // boxRect is the box in page-view pixels, shrunk by half the stroke, and is the base the
        // resize modes build on.
        boxRect.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        pageView.convertPdfRectToPageViewRect(boxRect);
        boxRect.inset(bboldWidth / 2, bboldWidth / 2);


        if (operation == 1) {
            selectRect.set(currentPoint.x, currentPoint.y, boxRect.right, boxRect.bottom);
        } else if (operation == 2) {
            selectRect.set(boxRect.left, currentPoint.y, boxRect.right, boxRect.bottom);
        } else if (operation == 3) {
            selectRect.set(boxRect.left, currentPoint.y, currentPoint.x, boxRect.bottom);
        } else if (operation == 4) {
            selectRect.set(boxRect.left, boxRect.top, currentPoint.x, boxRect.bottom);
        } else if (operation == 5) {
            selectRect.set(boxRect.left, boxRect.top, currentPoint.x, currentPoint.y);
        } else if (operation == 6) {
            selectRect.set(boxRect.left, boxRect.top, boxRect.right, currentPoint.y);
        } else if (operation == 7) {
            selectRect.set(currentPoint.x, boxRect.top, boxRect.right, currentPoint.y);
        } else if (operation == 8) {
            selectRect.set(currentPoint.x, boxRect.top, boxRect.right, boxRect.bottom);
        }

        selectRect.inset(-bboldWidth / 2, -bboldWidth / 2);
        // Move and idle replace the resize result, and the field is reassigned to a fresh rect
        // here.
        if (operation == 9 || operation == -1) {
            selectRect = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(selectRect);

            float x = currentPoint.x - pressPoint.x;
            float y = currentPoint.y - pressPoint.y;
            selectRect.offset(x, y);

        }

        CircleLog.log("bboxInOnDraw--0", "left :" + selectRect.left + "  top :"
                + selectRect.top + " right :" + selectRect.right + " bottom :"
                + selectRect.bottom);

        // Handles and frame are drawn only while this stamp is the document's current annotation.
        if (annot == reader.getDocView().getDocument().getCurrentAnnot()) {
            drawHandles(canvas, selectRect, AnnotUtil.convertColor(annot.getColor()));
            drawBorder(canvas, selectRect, AnnotUtil.convertColor(annot.getColor()));
        }


        // Both the save and the draw filter are undone, so later drawing on this canvas is
        // unaffected.
        canvas.restore();
        canvas.setDrawFilter(oldFilter);
    }

    /**
     * Same conversion as toViewLength, but with its own rect, so it leaves tempRect alone.
     */
    private float toViewSize(PageView pageView, float width) {
        RectF rectF = new RectF(0, 0, width, width);
        pageView.convertPdfRectToPageViewRect(rectF);
        return Math.abs(rectF.width());
    }

    // keeps the rect inside the page view, returns the shift that was applied
    private PointF adjustRect(PageView pageView, RectF rect, float padding) {
        // Example with padding 14 on a page view 800 wide: a left edge of 6 gives a shift of +8
        // and a left of 14; a right edge of 795 gives a shift of -9 and a right of 786. The right
        // and bottom checks run last, so when both sides of one axis overflow, their shift is the
        // one returned.
        float adjustx = 0;
        float adjusty = 0;

        // Resize regions are first grown by half the stroke, so the clamp applies to the outer
        // edge of the stroke; moves use the box as it is.
        if (operation != 9) {
            rect.inset(-viewLineWidth / 2, -viewLineWidth / 2);
        }
        // The int cast truncates before the comparison: with width 800 and padding 14, a right
        // edge of 786.5 is not clamped, because 786 is not above 786.
        if ((int) rect.left < padding) {
            adjustx = -rect.left + padding;
            rect.left = padding;
        }
        if ((int) rect.top < padding) {
            adjusty = -rect.top + padding;
            rect.top = padding;
        }
        if ((int) rect.right > pageView.getPageViewWidth() - padding) {
            adjustx = pageView.getPageViewWidth() - rect.right - padding;
            rect.right = pageView.getPageViewWidth() - padding;
        }
        if ((int) rect.bottom > pageView.getPageViewHeight() - padding) {
            adjusty = pageView.getPageViewHeight() - rect.bottom - padding;
            rect.bottom = pageView.getPageViewHeight() - padding;
        }
        adjustPoint.set(adjustx, adjusty);
        CircleLog.log("---mAdjustPointF", "x:" + adjustPoint.x + "y:" + adjustPoint.y);
        return adjustPoint;
    }


    /**
     * Returns the number (1 to 8) of the handle whose tolerance square contains the point, or -1.
     * Every handle is tested and a later match overwrites an earlier one, so where squares overlap
     * on a small box the higher number wins. Example: on a box 20 px wide the top-left and
     * top-middle squares overlap, and a point inside both yields 2.
     */
    private int hitHandle(RectF rect, float x, float y) {
        int hit = -1;
        CircleLog.log("ctrl", "x :" + x + "  y :" + y);

        PointF[] handlePoints = getHandlePoints(rect);
        // A local rect, separate from the handleRect field that getHandlePoints has just filled.
        RectF handleRect = new RectF();
        for (int i = 0; i < handlePoints.length; i++) {
            handleRect.set(handlePoints[i].x, handlePoints[i].y, handlePoints[i].x, handlePoints[i].y);
            handleRect.inset(-touchTolerance, -touchTolerance);
            CircleLog.log("ctrl", "left :" + handleRect.left + "  top :" + handleRect.top
                    + " right :" + handleRect.right + " bottom :" + handleRect.bottom);
            if (handleRect.contains(x, y)) {
                hit = i + 1;
            }
        }
        return hit;
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {
        if (reader.getDocView().getDocument() == null) {
            return;
        }
        DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
        if (annot == null || annot.getAnnotHandler() != this)
            return;

        PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
        // Without a page view for the annotation's page there is nothing to position against.
        if (pageView != null) {

            float bboldWidth = toViewLength(pageView, annot.getLineWidth());

            overlayBounds.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
            pageView.convertPdfRectToPageViewRect(overlayBounds);
            overlayBounds.inset(bboldWidth / 2, bboldWidth / 2);
            // Example for handle 4: bounds (100,100,200,150) and currentPoint (230,120) give
            // (100,100,230,150) before the stroke growth.
            if (operation == 1) {
                overlayRect.left = currentPoint.x;
                overlayRect.top = currentPoint.y;
                overlayRect.right = overlayBounds.right;
                overlayRect.bottom = overlayBounds.bottom;
            } else if (operation == 2) {
                overlayRect.left = overlayBounds.left;
                overlayRect.top = currentPoint.y;
                overlayRect.right = overlayBounds.right;
                overlayRect.bottom = overlayBounds.bottom;
            } else if (operation == 3) {
                overlayRect.left = overlayBounds.left;
                overlayRect.top = currentPoint.y;
                overlayRect.right = currentPoint.x;
                overlayRect.bottom = overlayBounds.bottom;
            } else if (operation == 4) {
                overlayRect.left = overlayBounds.left;
                overlayRect.top = overlayBounds.top;
                overlayRect.right = currentPoint.x;
                overlayRect.bottom = overlayBounds.bottom;
            } else if (operation == 5) {
                overlayRect.left = overlayBounds.left;
                overlayRect.top = overlayBounds.top;
                overlayRect.right = currentPoint.x;
                overlayRect.bottom = currentPoint.y;
            } else if (operation == 6) {
                overlayRect.left = overlayBounds.left;
                overlayRect.top = overlayBounds.top;
                overlayRect.right = overlayBounds.right;
                overlayRect.bottom = currentPoint.y;
            } else if (operation == 7) {
                overlayRect.left = currentPoint.x;
                overlayRect.top = overlayBounds.top;
                overlayRect.right = overlayBounds.right;
                overlayRect.bottom = currentPoint.y;
            } else if (operation == 8) {
                overlayRect.left = currentPoint.x;
                overlayRect.top = overlayBounds.top;
                overlayRect.right = overlayBounds.right;
                overlayRect.bottom = overlayBounds.bottom;
            }
            // Grows the resize result back by half the stroke, matching the frame that is drawn.
            overlayRect.inset(-bboldWidth / 2, -bboldWidth / 2);
            // Move and idle replace the field with a new rect offset by the drag delta.
            if (operation == 9 || operation == -1) {
                overlayRect = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(overlayRect);

                float x = currentPoint.x - pressPoint.x;
                float y = currentPoint.y - pressPoint.y;
                overlayRect.offset(x, y);

            }
            docView.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), overlayRect);
            CircleLog.log("menu", "overlay onDraw : " + overlayRect.left + " " + overlayRect.top + " " + overlayRect.right + " " + overlayRect.bottom);
            // The property bar follows the frame even during a drag.
            propertyBarController.updateRect(overlayRect);

            if (skipUpdate) {
                return;
            }

        }
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent e, MotionEvent e0, int nType, PointF textFreetext) {
        return false;
    }

    @Override
    public int handleEvent(int internalOrder, AppParams inParams, AppParams outParams) {
        return 10;
    }

    /**
     * Sets the delegate that receives addAnnot requests.
     */
    public void setListener(StampListener listener) {
        delegate = listener;
    }

    /**
     * No removal happens in this method itself. It ends by passing a delete event with a full undo
     * item to the tool manager, with DeleteCompleteCallback receiving the annotation, page view,
     * undo item, flags and the caller's callback.
     */
    private void removeAnnot(PageView pageView, DM_Annot annot,
                             final boolean bUndoItem, boolean bVisitor, DM_Event.EventListener callback, final AppParams eventParam) {

        // The selection is cleared first, so the stamp is no longer current when it is deleted.
        if (annot == reader.getDocView().getDocument().getCurrentAnnot()) {
            reader.getDocView().getDocument().setCurrentAnnot(null, false);
        }
        DM_Page page = annot.getPage();
        // An annotation without a page cannot be deleted, and the callback receives false.
        if (page == null) {
            if (callback != null) {
                callback.onEvent(null, false, 0, null);
            }
            return;
        }
        // The page is retained before the delete event is sent.
        page.retain();
        STP_DeleteUndoItem undoItem = new STP_DeleteUndoItem();
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        undoItem.mNM = annot.getNM();
        undoItem.mReplyTo = annot.getReplyTo();
        undoItem.mColor = annot.getColor();
        undoItem.mOpacity = annot.getOpacity();
        undoItem.mLineWidth = annot.getLineWidth();
        undoItem.mFlags = annot.getFlags();
        // Stamp type is derived from the subject through StampIconMapper rather than read from the
        // annotation.
        undoItem.mStampType = StampIconMapper.getStampType(annot.getSubject());
        undoItem.mBBox = annot.getBBox();
        undoItem.mAuthor = annot.getAuthor();
        undoItem.mContents = annot.getContents();
        undoItem.mSubject = annot.getSubject();
        Paint mPaintFont = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Same font size derivation as updateAnnot; the trimmed text is stored on the undo item
        // and in textSize.
        float fontSize = 1059.5066f / mPaintFont.measureText(undoItem.mAuthor + ", 00:00:00, 00/00/0000");
        textSize = fontSize + "";
        textSize = textSize.substring(0, textSize.length() - 3);
        undoItem.mTextSize = textSize;
        undoItem.mModifiedDate = AnnotUtil.getCurrentDate();
        STP_DeleteEvent deleteEvent = new STP_DeleteEvent(undoItem);
        deleteEvent.mPageIndex = annot.getPage().getPageIndex();
        // Sent with the same event id as modifications, together with this handler's type.
        reader.getToolManager().notifyEventConditional(
                2, getType(), deleteEvent,
                reader.getDocView().getDocument(), bVisitor, new DeleteCompleteCallback(this, annot, eventParam, bUndoItem, undoItem, pageView, callback));

    }
}
