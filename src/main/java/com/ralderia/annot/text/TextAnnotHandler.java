/*
 * Handles text note annotations on PDF pages: hit testing, selection, dragging, drawing the
 * selected icon, and editing contents through a dialog. Touch actions move the current annot by
 * tracking downPoint and lastPoint in page view coordinates. Both onDraw methods use the
 * difference between these points to show the icon and its popup at the dragged spot before any
 * data changes. On selection the annot's color, opacity, icon, bbox, contents and modified date
 * are snapshotted. modifyAnnotProperties records that snapshot as the last values of a
 * TA_ModifyUndoItem, and onDeselected either commits the changes or restores the snapshot.
 * Property changes, deletion and external modifications become event objects, dispatched through
 * the tool manager with listener objects that receive this handler.
 */
package com.ralderia.annot.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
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

import java.util.ArrayList;

/**
 * This class implements AnnotHandler interface to translate view actions to
 * data actions that modify annotation data.
 */
class TextAnnotHandler implements AnnotHandler {
    /**
     * Property listener supplied at construction; this class only stores it.
     */
    PropertyBarActions.PropertyListener host;
    /**
     * Optional delegate for addAnnot; while it is null, every add request is reported back to its
     * listener as a failure.
     */
    private AnnotModifyCallback callback;

    /**
     * The annot whose selection is active; the page onDraw paints only this one, and onDeselected
     * clears it either directly or through CurrentAnnotClearer.
     */
    DM_Annot editingAnnot;
    ReaderContext readerContext;
    AppContext appContext;
    /**
     * Starts at -1 and is not changed afterwards in this class; containsPoint and removeAnnot
     * declare locals of the same name.
     */
    private int pageIndex;
    /**
     * Drag anchor and latest drag position, in page view coordinates. Both are reset to (0,0) when
     * a drag ends, so their difference is zero and drawing shows no offset.
     */
    private PointF downPoint;
    private PointF lastPoint;
    private Paint paint;
    private Paint borderPaint;
    private ArrayList<Integer> menuItems;
    /**
     * Gap in pixels between the icon and its dashed selection border; it also pads invalidated
     * regions.
     */
    private int selectionPadding;

    /**
     * True from a successful press or long press on the current annot until release or cancel;
     * icon changes are ignored while it is set.
     */
    private boolean dragging = false;
    PropertyBarActions propertyBar;
    PropertyBarController propertyPanel;
    /**
     * Set false while a drag moves with the property bar showing. Set true again on a release with
     * the bar showing, and on every deselect.
     */
    boolean needsRefresh;
    /**
     * When set, drag and draw updates go to the property bar instead of the popup panel;
     * onDeselected clears it.
     */
    boolean propertyBarShowing;
    private boolean initialized = false;

    // data
    RectF currentRect = new RectF(0, 0, 0, 0);
    /**
     * Set by applyModify whenever it writes values into the annot, and cleared by onSelected and
     * onDeselected. onDeselected reads it to decide between committing and restoring the snapshot.
     */
    boolean modified;
    /**
     * Snapshot taken in onSelected or before the note dialog opens. These become the last values
     * of each undo item built here, and the values restored when a deselect fails.
     */
    private int savedColor;
    private int savedOpacity;
    private int savedIconType;
    private DM_RectF savedBBox;
    private String savedContents;
    private String savedModifiedDate;

    // for edit dialog views
    private TextView titleView;
    EditText contentEdit;
    Button okButton;
    private Button cancelButton;

    // context
    Context context;

    /**
     * Reads the shared app and reader contexts, so the reader's main frame must exist before
     * construction; its property bar and bar host are cached for the handler's lifetime.
     */
    TextAnnotHandler(PropertyBarActions.PropertyListener host) {
        this.host = host;
        appContext = AppContext.getInstance();
        context = appContext.getApplicationContext();
        readerContext = appContext.getReaderContext();

        pageIndex = -1;

        // Paint for the icon body; onDraw switches it between fill and stroke on every call.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);

        // Dashed stroke for the selection rectangle drawn around the icon.
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setPathEffect(DisplayUtil.getDashPathEffect());
        borderPaint.setStrokeWidth(DisplayUtil.getDashStrokeWidth());

        downPoint = new PointF();
        lastPoint = new PointF();

        menuItems = new ArrayList<Integer>();
        this.propertyBar = readerContext.getMainFrame().getPropertyBar();
        this.propertyPanel = readerContext.getMainFrame().getPropertyBarHost();

        this.selectionPadding = DisplayUtil.getSelectionPadding();
        editingAnnot = null;
    }

    /**
     * Get the BBox of the annot.
     */
    @Override
    public DM_RectF getAnnotBBox(DM_Annot annot) {
        return annot.getBBox();
    }

    @Override
    public boolean canTouch(DM_Annot annot) {
        return true;
    }

    /**
     * Check whether the point in the bbox of the annot.
     */
    @Override
    public boolean containsPoint(DM_Annot annot, PointF pt) {

        // Replies are not hit.
        String replyTo = annot.getReplyTo();
        // A non-null, non-empty replyTo marks the annot as a reply, which is never hit.
        if(replyTo != null && !"".equals(replyTo)) {
            return false;
        }

        RectF annotBBox = getAnnotBBox(annot).toRectF();
        PointF docPt = new PointF(pt.x, pt.y);
        int pageIndex = annot.getPage().getPageIndex();
        PageView pageview = readerContext.getDocView().getPageView(pageIndex);
        // When the page view exists, the point and box are converted to page view pixels and the
        // box grows 10 pixels on each side. A box from (100,100) to (120,120) then accepts taps
        // from (90,90) to (130,130). Without a page view, both stay in PDF units with no margin.
        if (pageview != null) {
            // Convert the point from PDF to page view coordinates.
            pageview.convertPdfPtToPageViewPt(docPt);
            // Convert the annotation BBOX from PDF to page view coordinates.
            pageview.convertPdfRectToPageViewRect(annotBBox);

            // Make the bbox larger so the hit check will be easier.
            annotBBox.inset(-10, -10);
        }

        return annotBBox.contains(docPt.x, docPt.y);
    }

    /**
     * Handle touch events for the annot.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent e1, MotionEvent e2,
            int action, PointF pt, DM_Annot annot) {
        // docPt holds the touch point in PDF units because containsPoint treats its argument as a
        // PDF point and converts it to page view units itself.
        PointF docPt = new PointF(pt.x, pt.y);
        pageView.convertPageViewPtToPdfPt(docPt);
        PointF pvPt = new PointF(pt.x, pt.y);
        readerContext.getDocView().convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), pvPt);

        // Drag positions stay in page view coordinates so they can directly offset a bbox
        // converted to the page view.
        float touchX = pt.x;
        float touchY = pt.y;

        switch (action) {
        // A press starts a drag only on the current annot, on its own page, and inside its
        // enlarged hit box.
        case 0: {
            if (annot == readerContext.getDocView().getDocument().getCurrentAnnot()
                    && pageView.getPageIndex() == annot.getPage().getPageIndex()
                    && containsPoint(annot, docPt)) {
                downPoint.set(touchX, touchY);
                lastPoint.set(touchX, touchY);
                dragging = true;
                return true;
            }
            return false;
        }

        case 1: {

            // A release aborts and resets unless a drag is active on the current annot on this
            // page and the document allows annotation edits.
            if (!dragging || annot != readerContext.getDocView().getDocument().getCurrentAnnot()
                    || pageView.getPageIndex() != annot.getPage().getPageIndex() || !readerContext.getDocView().getDocument().canAddAnnot()) {
                dragging = false;
                downPoint.set(0, 0);
                lastPoint.set(0, 0);
                return false;
            }

            RectF bbox = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(bbox); // convert to device coordinate

            // annot new position
            RectF oldRect = new RectF(bbox);
            // oldRect is where the icon was last drawn and newRect is where the release puts it;
            // both are offsets of the stored bbox by a drag delta.
            oldRect.offset(lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);

            RectF newRect = new RectF(bbox);
            newRect.offset(touchX - downPoint.x, touchY - downPoint.y);
            // Test if the annot is out of page region?
            float ddx = newRect.left < 0 ? -newRect.left : 0;
            float ddy = newRect.top < 0 ? -newRect.top : 0;
            newRect.offset(newRect.right > pageView.getWidth() ? pageView.getWidth() - newRect.right : ddx,
                    newRect.bottom > pageView.getHeight() ? pageView.getHeight() - newRect.bottom : ddy);

            // refresh
            oldRect.union(newRect);
            // The union of both positions, widened by selectionPadding plus 3 on every side,
            // covers the dashed border at either spot; with a padding of 5, each side grows by 8.
            oldRect.inset(-selectionPadding - 3, -selectionPadding - 3);
            pageView.invalidate(AnnotUtil.toRect(oldRect));

            // new annot position in display view coordinates
            RectF newPdfRect = new RectF(newRect);
            // Popup positions are given in display view coordinates, so the rect is converted once
            // more.
            readerContext.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newPdfRect);

            // With the property bar showing, the bar is moved or reopened at the new spot;
            // otherwise the popup panel is moved if visible, or shown.
            if (propertyBarShowing) {
                needsRefresh = true;
                if (propertyBar.isVisible()) {
                    propertyBar.setRect(newPdfRect);
                } else {
                    propertyBar.showRect(newPdfRect, false);
                }
            } else if (propertyPanel.isShowing()) {
                propertyPanel.updateRect(newPdfRect);
            } else {
                propertyPanel.showAt(newPdfRect);
            }

            // Update data if the annot was moved
            pageView.convertPageViewRectToPdfRect(newRect);
            // Data changes only if a move step advanced lastPoint away from downPoint, so a tap
            // without movement writes nothing; newRect has already been converted back to PDF
            // units.
            if (!downPoint.equals(lastPoint.x, lastPoint.y)) {
                // modifyWithStyle is false, so applyModify writes the values into the annot
                // locally and repaints without dispatching an event.
                modifyAnnotProperties(pageView, annot, annot.getColor(), annot.getOpacity(),
                        ((TA_Annot) annot).getIconType(), AnnotUtil.toDmRectF(newRect),
                        annot.getContents(), false);
            }

            // Reset all points
            dragging = false;
            downPoint.set(0, 0);
            lastPoint.set(0, 0);
            return true;
        }

        // A move repositions the annot only while dragging, on the current annot's page, with the
        // annot unlocked and edits allowed.
        case 2: {
            if (dragging
                    && annot == readerContext.getDocView().getDocument().getCurrentAnnot()
                    && pageView.getPageIndex() == annot.getPage().getPageIndex() && !AnnotUtil.isLocked(readerContext.getDocView().getDocument(), annot)
                    && readerContext.getDocView().getDocument().canAddAnnot()) {
                // A move to the same coordinates is skipped, avoiding a redundant invalidation.
                if (touchX != lastPoint.x || touchY != lastPoint.y) {
                    RectF bbox = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(bbox);

                    RectF oldRect = new RectF(bbox);
                    RectF newRect = new RectF(bbox);

                    oldRect.offset(lastPoint.x - downPoint.x, lastPoint.y
                            - downPoint.y);
                    newRect.offset(touchX - downPoint.x, touchY - downPoint.y);

                    // Test if the annot is out of page region?
                    float ddx = 0;
                    float ddy = 0;
                    // If the rect overflows both edges of one axis, the right or bottom correction
                    // wins, because it is checked last.
                    if (newRect.left < 0)
                        ddx = -newRect.left;
                    if (newRect.top < 0)
                        ddy = -newRect.top;
                    if (newRect.right > pageView.getWidth())
                        ddx = pageView.getWidth() - newRect.right;
                    if (newRect.bottom > pageView.getHeight())
                        ddy = pageView.getHeight() - newRect.bottom;
                    newRect.offset(ddx, ddy);

                    // refresh
                    oldRect.union(newRect);
                    oldRect.inset(-selectionPadding - 3, -selectionPadding - 3);
                    pageView.invalidate(AnnotUtil.toRect(oldRect));

                    // Set the current annot position
                    RectF newPdfRect = new RectF(newRect);
                    readerContext.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newPdfRect);

                    // modify panel position
                    if (propertyPanel.isShowing()) {
                        propertyPanel.hide();
                        propertyPanel.updateRect(newPdfRect);
                    }

                    // The property bar is reset while moving and reopened at the new position on
                    // release.
                    if (propertyBarShowing) {
                        needsRefresh = false;
                        propertyBar.reset();
                    }

                    // update lastPonit,
                    lastPoint.set(touchX, touchY);
                    // lastPoint absorbs the clamp shift too, so the drawn offset of lastPoint
                    // minus downPoint matches the clamped position.
                    lastPoint.offset(ddx, ddy);
                }

                return true;
            }
            return false;
        }

        // Cancel ends any drag and leaves the event unhandled.
        case 3: {
            dragging = false;
            downPoint.set(0, 0);
            lastPoint.set(0, 0);
            return false;
        }

        // On the current annot, a long press reports only the hit test. On another annot it
        // selects that annot and starts a drag at once from the press point.
        case 101:{
            if (annot == readerContext.getDocView().getDocument().getCurrentAnnot()){
                return pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, docPt);
            }

            readerContext.getDocView().getDocument().setCurrentAnnot(annot, true);

            downPoint.set(touchX, touchY);
            lastPoint.set(touchX, touchY);
            dragging = true;
            return true;
        }

        case 100:{

            // Taps that StringUtil2.isFastDoubleClick flags are consumed without effect.
            if (StringUtil2.isFastDoubleClick()) {
                return true;
            }

            // Tapping the current annot keeps it selected when the tap is inside its hit box and
            // deselects it otherwise; the event is consumed either way.
            if (annot == readerContext.getDocView().getDocument().getCurrentAnnot()){
                if (pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, docPt)){
                    return true;
                }
                readerContext.getDocView().getDocument().setCurrentAnnot(null, true);
                return true;
            }

            // For any other annot the snapshot is refreshed before the dialog opens, so an edit
            // confirmed there is recorded against these values.
            this.savedColor = annot.getColor();
            this.savedOpacity = annot.getOpacity();
            this.savedIconType = ((TA_Annot) annot).getIconType();
            this.savedBBox = annot.getBBox();
            this.savedContents = annot.getContents();
            this.savedModifiedDate = annot.getModifiedDate();

            // show dialog edit box
            showNoteDialog(annot);
            return true;
        }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent e1, MotionEvent e2,
            int action, PointF pt) {
        if (!readerContext.getDocView().getDocument().canAddAnnot())
            return false;

        return false;
    }

    /**
     * From the current mouseX,mouseY for drawing movement
     */
    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        // Update the current move while drawing currentAnnot
        if (editingAnnot != annot) {
            return;
        }

        if (!(annot.getPage().getPageIndex() == pageView.getPageIndex())) {
            return;
        }

        // Paints the dragged icon. The bbox shifts by lastPoint minus downPoint, so a press at
        // (50,60) moved to (80,70) draws it 30 pixels right and 10 down.
        canvas.save();
        RectF rect;
        RectF bbox = annot.getBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(bbox);
        bbox.offset(lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);

        // The icon path is filled with the annot color at its opacity, then outlined in a fixed
        // color at the same opacity.
        paint.setStyle(Paint.Style.FILL);
        int color = AnnotUtil
                .colorWithAlpha(annot.getColor(), annot.getOpacity());
        paint.setColor(color);
        TA_Annot textAnnot = (TA_Annot) annot;
        canvas.drawPath(NoteIconPath.getIconPath(textAnnot.getIconType(), bbox),
                paint);

        paint.setStyle(Paint.Style.STROKE);
        // The outline width is 0.6 PDF units scaled to the page view, so it thickens with zoom.
        paint.setStrokeWidth(getPageScaledSize(pageView, 0.6f));
        paint.setARGB(annot.getOpacity(), 91, 91, 163);
        canvas.drawPath(NoteIconPath.getIconPath(textAnnot.getIconType(), bbox),
                paint);

        rect = new RectF(bbox.left - selectionPadding,
                bbox.top - selectionPadding, bbox.right + selectionPadding,
                bbox.bottom + selectionPadding);
        // The border forces full alpha onto the annot color, so it stays opaque however
        // transparent the icon is.
        int colorx = AnnotUtil.convertColor(annot.getColor()
                | 0xFF000000);

        // Draw the selection border in the annot's color.
        borderPaint.setColor(colorx);
        canvas.drawRect(rect, borderPaint);
        canvas.restore();
    }

    /**
     * Selection snapshots the annot's editable values, builds the popup menu, and shows the menu
     * at the annot. It then repaints the annot area with a CurrentAnnotUpdater attached.
     */
    @Override
    public void onSelected(DM_Annot annot, boolean scrollTo) {
        // Start edit an annot, show panel
        savedColor = annot.getColor();
        savedOpacity = annot.getOpacity();
        savedIconType = ((TA_Annot) annot).getIconType();
        savedBBox = annot.getBBox();
        savedContents = annot.getContents();
        savedModifiedDate = annot.getModifiedDate();
        editingAnnot = annot;

        propertyPanel.hide();
        menuItems.clear();
        // The menu holds only item 3 when edits are not allowed or the annot is locked, and items
        // 6, 3 and 2 otherwise.
        if (!readerContext.getDocView().getDocument().canAddAnnot()) {
            menuItems.add(3);
        } else if (AnnotUtil.isLocked(readerContext.getDocView().getDocument(), annot)) {
            menuItems.add(3);
        } else {
            menuItems.add(6);
            menuItems.add(3);
            menuItems.add(2);
        }

        propertyPanel.setItems(menuItems);
        // A fresh listener bound to this annot replaces the previous one on each selection.
        propertyPanel.setListener(new TextPropertyListener(this, annot));

        RectF newRect = new RectF(annot.getBBox().toRectF());
        RectF oldRect = new RectF(newRect);

        DM_Page page = annot.getPage();
        PageView pageView = readerContext.getDocView().getPageView(page.getPageIndex());

        if (pageView != null) {
            // show the panel at the annot's display position
            pageView.convertPdfRectToPageViewRect(newRect);
            // The panel rect goes from PDF to page view to display view; oldRect is converted only
            // to page view, for the repaint.
            pageView.convertPageViewRectToDisplayViewRect(newRect);
            propertyPanel.showAt(newRect);

            readerContext.getDocView().convertPdfRectToPageViewRect(page.getPageIndex(), oldRect);
            pageView.refresh(AnnotUtil.toRect(oldRect), scrollTo, false,
                     new CurrentAnnotUpdater(this, annot));
        } else
            this.editingAnnot = annot;

        // Selecting starts a clean edit session, so a later deselect neither commits nor restores
        // unless a change happens in between.
        modified = false;
    }

    /**
     * Deselection hides the popups, then settles the edit session: changes with success are
     * committed, and changes with failure are rolled back to the snapshot.
     */
    @Override
    public void onDeselected(DM_Annot annot, boolean isSuccess) {
        // Here cancle edit an annot, hide panel
        propertyPanel.hide();

        if (propertyBarShowing) {
            propertyBarShowing = false;
        }
        propertyBar.reset();
        needsRefresh = true;

        DM_Page page = annot.getPage();
        // For an expired page only editingAnnot is cleared; no commit, restore or repaint happens.
        if (page.isExpiried()) {
            this.editingAnnot = null;
            return;
        }

        DM_RectF dmNewRect = annot.getBBox();
        RectF newRect = new RectF(dmNewRect.left, dmNewRect.top,
                dmNewRect.right, dmNewRect.bottom);

        PageView pageView = readerContext.getDocView().getPageView(page.getPageIndex());

        // A style or bbox difference from the snapshot sends the values with modifyWithStyle true,
        // which also dispatches a modify event; otherwise only the local write and repaint happen.
        if (modified && isSuccess) {
            if (savedColor != annot.getColor() || savedOpacity != annot.getOpacity() || savedIconType != ((TA_Annot)annot).getIconType()
                    || !savedBBox.equals(annot.getBBox())) {

                // if there is style-changed and bbox-changed, send attribute with modify
                modifyAnnotProperties(pageView, annot, annot.getColor(), annot.getOpacity(), ((TA_Annot) annot).getIconType(),
                        annot.getBBox(), annot.getContents(), true);

            } else {
                modifyAnnotProperties(pageView, annot, annot.getColor(), annot.getOpacity(), ((TA_Annot) annot).getIconType(),
                        annot.getBBox(), annot.getContents(), false);
            }

        } else if (modified) {
            // A failed deselect writes every snapshotted value back directly, without an undo
            // item.
            annot.setColor(savedColor);
            annot.setOpacity(savedOpacity);
            ((TA_Annot) annot).setIconType(savedIconType);
            annot.setBBox(savedBBox);
            annot.setContents(savedContents);
            annot.setModifiedDate(savedModifiedDate);
        }
        modified = false;

        // On success, editingAnnot is cleared through the CurrentAnnotClearer passed to the
        // repaint; otherwise it is cleared immediately.
        if (pageView != null && isSuccess){
            readerContext.getDocView().convertPdfRectToPageViewRect(page.getPageIndex(), newRect);
            pageView.refresh(AnnotUtil.toRect(newRect), true, false, new CurrentAnnotClearer(this));
        } else {
            this.editingAnnot = null;
        }
    }

    /**
     * From the current mouseX,mouseY for drawing movement
     */
    @Override
    public void onDraw(DocView docView, Canvas canvas) {
        // Runs only for the document's current annot when this handler owns it. It keeps the popup
        // panel, and the property bar when showing, anchored to the dragged position in display
        // view coordinates.
        DM_Annot annot = readerContext.getDocView().getDocument().getCurrentAnnot();
        if (annot != null && annot.getAnnotHandler() == this) {
            RectF annotBbox = annot.getBBox().toRectF();

            PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
            if (pageView != null) {
                pageView.convertPdfRectToPageViewRect(annotBbox);
                annotBbox.offset(lastPoint.x - downPoint.x, lastPoint.y
                        - downPoint.y);

                // in view coordinate
                docView.convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), annotBbox);

                propertyPanel.updateRect(annotBbox);

                // currentRect keeps the latest anchor in display coordinates for the property bar.
                this.currentRect.set(annotBbox);

                if (this.propertyBarShowing) {
                    this.propertyBar.setRect(this.currentRect);
                }
            }
        }
    }

    /**
     * Deleting first clears the current annot selection, then snapshots the annot's attributes
     * into a TA_DelUndoItem and dispatches a delete event. DeleteAnnotListener receives the item,
     * page view, undo flag and caller listener.
     */
    void deleteAnnot(PageView pageView, DM_Annot annot,
            boolean addUndo, boolean isSaved, DM_Event.EventListener listener, AppParams params) {
        if (annot == readerContext.getDocView().getDocument().getCurrentAnnot()) {
            readerContext.getDocView().getDocument().setCurrentAnnot(null, false);
        }

        DM_Page dmPage = annot.getPage();
        // An annot without a page is not deleted; the caller's listener, if any, gets a failure
        // result.
        if (dmPage == null) {
            if (listener != null) {
                listener.onEvent(null, false, 0, null);
            }
            return;
        }

        // The page is retained before its annot's data is copied into the undo item.
        dmPage.retain();

        TA_DelUndoItem item = new TA_DelUndoItem();

        item.setCurrentValue(annot);
        item.mPageIndex = annot.getPage().getPageIndex();

        item.mNM = annot.getNM();
        item.mReplyTo = annot.getReplyTo();
        item.mReplyType = annot.getReplyType();

        item.mColor = annot.getColor();
        item.mOpacity = annot.getOpacity();
        item.mIcon = ((TA_Annot) annot).getIconType();

        item.mBBox = annot.getBBox();

        item.mAuthor = annot.getAuthor();
        item.mContents = annot.getContents();

        item.mModifiedDate = annot.getModifiedDate();
        item.mCreationDate = annot.getCreationDate();
        item.mSubject = annot.getSubject();
        item.mIntent = annot.getIntent();
        item.mFlags = annot.getFlags();

        item.mType = annot.getType();

        TA_DelAnnotEvent event = new TA_DelAnnotEvent(item);

        event.mPageIndex = annot.getPage().getPageIndex();
        readerContext.getToolManager().notifyEventConditional(2, "Text", event,
                readerContext.getDocView().getDocument(), isSaved,
                new DeleteAnnotListener(this, annot, params, addUndo, item, pageView, listener));
    }

    /**
     * The syncAction flag is forwarded as deleteAnnot's isSaved argument; pageView may be null and
     * is passed through unchanged.
     */
    @Override
    public void removeAnnot(DM_Annot annot, boolean addUndo, boolean syncAction, DM_Event.EventListener listener, AppParams params) {
        int pageIndex = annot.getPage().getPageIndex();
        PageView pageView = readerContext.getDocView().getPageView(pageIndex);
        deleteAnnot(pageView, annot, addUndo, syncAction, listener, params);
    }

    /**
     * A color change applies to the current annot only when this handler owns it and the converted
     * value differs; it goes through modifyAnnotProperties without dispatching an event.
     */
    public void onColorChanged(int color) {
        DM_Annot annot = readerContext.getDocView().getDocument().getCurrentAnnot();
        if (annot == null)
            return;

        AppLogger.debug("==/", "TA_AnnotHandler/onColorValueChanged(), color:" + color);
        AppLogger.debug("==/", "TA_AnnotHandler/onColorValueChanged(), color2:"
                + AnnotUtil.convertColor(AnnotUtil.convertColor(color)));
        // The incoming color is compared after AnnotUtil.convertColor, the same form that is
        // passed on for storage.
        if (annot == null || annot.getAnnotHandler() != this
                || AnnotUtil.convertColor(color) == annot.getColor()) {
            return;
        }

        PageView pageView = readerContext.getDocView().getPageView(annot.getPage().getPageIndex());
        modifyAnnotProperties(pageView, annot, AnnotUtil.convertColor(color),
                annot.getOpacity(), ((TA_Annot) annot).getIconType(),
                 annot.getBBox(), ((TA_Annot) annot).getContents(), false);
    }

    public void onOpacityChanged(int opacity) {
        DM_Annot annot = readerContext.getDocView().getDocument().getCurrentAnnot();
        // Opacity is compared after opacity100To255 conversion, the same value passed on, and it
        // applies only to this handler's current annot.
        if (annot == null || annot.getAnnotHandler() != this
                || AnnotUtil.opacity100To255(opacity) == annot.getOpacity()) {
            return;
        }

        PageView pageView = readerContext.getDocView().getPageView(annot.getPage().getPageIndex());
        modifyAnnotProperties(pageView, annot, annot.getColor(),
                AnnotUtil.opacity100To255(opacity), ((TA_Annot) annot).getIconType(),
                 annot.getBBox(), ((TA_Annot) annot).getContents(), false);
    }

    public void onIconChanged(int iconType) {
        DM_Annot annot = readerContext.getDocView().getDocument().getCurrentAnnot();
        // Icon changes are ignored during a drag, besides the same ownership and difference
        // checks.
        if (annot == null || annot.getAnnotHandler() != this || dragging
                || iconType == ((TA_Annot)annot).getIconType()) {
            return;
        }

        PageView pageView = readerContext.getDocView().getPageView(annot.getPage().getPageIndex());
        modifyAnnotProperties(pageView, annot, annot.getColor(),
                annot.getOpacity(), iconType,
                 annot.getBBox(), ((TA_Annot) annot).getContents(), false);
    }

    /**
     * Modify annot properties; the saved values become the undo values.
     */
    public void modifyAnnotProperties(PageView pageView, DM_Annot annot, int color,
            int opacity, int iconType, DM_RectF rect,
            String content, boolean modifyWithStyle) {
        // New values come from the arguments, and the modified date is set to now. Last values
        // come from the snapshot, not from the annot, so undo returns to the state at selection
        // rather than the state before the previous change.
        TA_ModifyUndoItem item = new TA_ModifyUndoItem();

        item.mPageIndex = annot.getPage().getPageIndex();
        item.setCurrentValue(annot);

        item.mNM = annot.getNM();
        RectF annotRect = new RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        readerContext.getDocView().convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), annotRect);

        item.mColor = color;
        item.mOpacity = opacity;
        item.mIcon = iconType;
        item.mBBox = new DM_RectF(rect.left, rect.top, rect.right, rect.bottom);

        item.mAuthor = annot.getAuthor();
        item.mContents = content;

        item.mCreationDate = annot.getCreationDate();
        item.mModifiedDate = AnnotUtil.getCurrentDate();

        item.mLastModifiedDate = savedModifiedDate;
        item.mLastColor = savedColor;
        item.mLastOpacity = savedOpacity;
        item.mLastIcon = savedIconType;
        item.mLastBBox = savedBBox;
        item.mLastContent = savedContents;

        TA_Annot textAnnot = (TA_Annot) annot;
        // The attr "Text" makes applyModify always write the values into the annot;
        // modifyWithStyle decides whether a modify event is dispatched as well.
        applyModify(pageView, textAnnot, item, modifyWithStyle, true, "Text", false, null, null);
    }

    /**
     * Runs two independent steps. When isModify is set, a modify event carrying the item goes to
     * the tool manager with a ModifyAnnotListener holding the undo flag and caller listener. When
     * attr is non-empty, the item's values are written into the annot and the document is marked
     * modified.
     */
    protected void applyModify(PageView pageView, TA_Annot targetAnnot, TA_ModifyUndoItem item, boolean isModify, boolean addUndo, String attr
            , boolean syncAction, DM_Event.EventListener listener, AppParams params) {
        if (isModify) {
            TA_ModifyAnnotEvent event = new TA_ModifyAnnotEvent(item);

            event.mPageIndex = targetAnnot.getPage().getPageIndex();
            readerContext.getToolManager().notifyEventConditional(2, "Text", event, readerContext.getDocView().getDocument(), syncAction, new ModifyAnnotListener(this, addUndo, item, targetAnnot, attr, params, listener));
        }

        // An empty attr, as modifyAnnot passes, skips the local write and the modified flags
        // entirely.
        if (!attr.equals("")) {
            RectF oldRegion = targetAnnot.getBBox().toRectF();

            targetAnnot.setColor(item.mColor);
            targetAnnot.setOpacity(item.mOpacity);
            targetAnnot.setIconType(item.mIcon);
            targetAnnot.setContents(item.mContents);
            targetAnnot.setBBox(new DM_RectF(item.mBBox));
            targetAnnot.setModifiedDate(item.mModifiedDate);
            targetAnnot.setCreationDate(item.mCreationDate);

            // Only event-backed changes notify the page through javaAnnotModified; local-only
            // changes instead invalidate the union of the old and new regions, padded like a drag.
            if (isModify) {
                targetAnnot.getPage().javaAnnotModified(targetAnnot, params);
            }
            readerContext.getDocView().getDocument().setModified(true);

            modified = true;

            if (!isModify) {
                RectF newRegion = targetAnnot.getBBox().toRectF();
                if (pageView != null) {
                    pageView.convertPdfRectToPageViewRect(newRegion);
                    pageView.convertPdfRectToPageViewRect(oldRegion);
                    newRegion.union(oldRegion);

                    newRegion.inset(-DisplayUtil.getSelectionPadding() - 3, -DisplayUtil.getSelectionPadding() - 3);
                    pageView.invalidate(AnnotUtil.toRect(newRegion));
                }
            }
        }
    }

    /**
     * Returns 10 for every action, whatever parameters are passed.
     */
    @Override
    public int handleEvent(int action,
            AppParams params, AppParams params2) {
        return 10;
    }

    @Override
    public String getType() {
        return "Text";
    }

    /**
     * Adding is delegated to the callback, which requires properties to be TextNoteData; with no
     * callback, the caller's listener receives a failure result.
     */
    @Override
    public void addAnnot(int eventType, AnnotProperties properties, boolean addUndo, boolean syncAction, DM_Event.EventListener listener, AppParams params) {
        if(callback != null) {
            callback.onAddAnnot(eventType, (TextNoteData)properties, addUndo, syncAction, listener, params);
            return;
        }

        if (listener != null) {
            listener.onEvent(null, false, 0, null);
        }
    }

    /**
     * External modifications build an undo item whose current values come from properties and
     * whose last values come from the annot as it is now, not from the selection snapshot.
     */
    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, boolean syncAction, DM_Event.EventListener listener, AppParams params) {

        // Null properties fail through the listener without touching the annot.
        if(properties == null) {
            if (listener != null) {
                listener.onEvent(null, false, 0, null);
            }
            return;
        }

        TA_Annot textAnnot = (TA_Annot) annot;

        TA_ModifyUndoItem item = new TA_ModifyUndoItem();

        item.mNM = annot.getNM();
        item.setCurrentValue(properties);

        item.mLastColor = annot.getColor();
        item.mLastOpacity = annot.getOpacity();
        item.mLastBBox = new DM_RectF(annot.getBBox());
        item.mLastContent = annot.getContents();
        item.mLastIcon = textAnnot.getIconType();
        item.mLastModifiedDate = textAnnot.getModifiedDate();

        // The author is set right away, before the event is dispatched; the empty attr means
        // applyModify writes nothing else here.
        textAnnot.setAuthor(properties.getAuthor());

        int pageIndex = annot.getPage().getPageIndex();
        PageView pageView = readerContext.getDocView().getPageView(pageIndex);
        applyModify(pageView, textAnnot, item, true, addUndo, "", syncAction, listener, params);
    }

    /**
     * The new callback is used by the next addAnnot call; null brings back failure reporting.
     */
    public void setCallback(AnnotModifyCallback callback) {
        this.callback = callback;
    }

    /**
     * Converts a length in PDF units to page view units.
     */
    private float getPageScaledSize(PageView pageView, float pt) {
        // Measures a square of pt PDF units in page view pixels; if the view maps one PDF unit to
        // two pixels, 0.6 becomes 1.2.
        RectF rect = new RectF(0, 0, pt, pt);
        pageView.convertPdfRectToPageViewRect(rect);
        return Math.abs(rect.width());
    }

    /**
     * Show the Note dialog for user to edit.
     */
    private void showNoteDialog(DM_Annot annot) {
        // Builds the note editor from a layout, resolving each resource through
        // AppResource.getIdentifier with a fallback id. The views are stored in fields for the
        // listener classes, and the dialog is shown through the app dialog manager.
        Activity activity = readerContext.getMainFrame().getActivity();
        View view = View.inflate(activity, AppResource.getIdentifier(AppResource.R2.layout, "rd_note_dialog_edit", R.layout._30500_rd_note_dialog_edit), null);
        this.titleView = (TextView) view
                .findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_note_dialog_edit_title", R.id.rd_note_dialog_edit_title));
        this.contentEdit = (EditText) view
                .findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_note_dialog_edit", R.id.rd_note_dialog_edit));
        this.cancelButton = (Button) view
                .findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_note_dialog_edit_cancel", R.id.rd_note_dialog_edit_cancel));
        this.okButton = (Button) view
                .findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_note_dialog_edit_ok", R.id.rd_note_dialog_edit_ok));

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Dialog dialog = new Dialog(activity, AppResource.getIdentifier(AppResource.R2.style, "rv_dialog_style", R.style.rv_dialog_style));
        dialog.setContentView(view, new ViewGroup.LayoutParams(appContext.getAppDisplay().getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        contentEdit.setMaxLines(10);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawableResource(AppResource.getIdentifier(AppResource.R2.drawable, "dlg_title_bg_4circle_corner_white", R.drawable._30500_dlg_title_bg_4circle_corner_white));

        titleView.setText(context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "fx_string_note", R.string.fx_string_note)));
        contentEdit.setEnabled(true);
        contentEdit.setText(annot.getContents());
        // The cursor starts after the existing text; for contents of length 5, it sits at position
        // 5.
        contentEdit.setSelection(annot.getContents().length());
        // OK starts disabled and greyed; ContentsTextWatcher receives this handler and the annot
        // so it can react to edits.
        okButton.setEnabled(false);
        okButton.setTextColor(context.getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "ui_color_grey_ff9a9a9a", R.color.ui_color_grey_ff9b9b9b)));
        contentEdit.addTextChangedListener(new ContentsTextWatcher(this, annot));
        cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
        okButton.setOnClickListener(new ApplyContentsClickListener(this, annot,
                dialog));
        // Touches outside the dialog leave it open.
        dialog.setCanceledOnTouchOutside(false);
        appContext.getDialogManager().showDialog(dialog, null);

        // A locked annot or a document that forbids edits gets a read-only field that is
        // unfocusable and has no long press. On API 11 and later it gets a custom selection
        // callback instead of being disabled; otherwise the keyboard opens right away.
        if (AnnotUtil.isLocked(readerContext.getDocView().getDocument(), annot) || !readerContext.getDocView().getDocument().canAddAnnot()) {
            contentEdit.setFocusable(false);
            contentEdit.setLongClickable(false);
            if (AppConfig.sdkInt >= 11) {
                contentEdit.setCustomSelectionActionModeCallback(new ContentsSelectionCallback(this));
            } else {
                contentEdit.setEnabled(false);
            }
        } else {
            KeyboardUtil.showKeyboard(contentEdit);
        }
    }

}
