/*
 * Lets the pins of one plugin be selected, dragged and tapped on a page view, and reports each
 * change to PinTool, which sends it on as a script event. Hit tests use a box the size of the
 * plugin's normal icon, converted to PDF units and centred on the pin's PDF point. During a drag,
 * touch points are kept in page-view coordinates in the base handler's downPoint and lastPoint.
 * The live offset sits in the pin's mDOffset, which PinPlugin.drawPins uses to draw the icon
 * shifted. On release, transformAnnot folds that offset into the pin's stored position. The add,
 * modify and remove hooks do nothing; pins live in PinPlugin's pins list.
 */
package com.ralderia.module.jscore;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotHandler;
import com.ralderia.doc.model.AnnotMenu;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.view.annot.AnnotGeometry;

import java.util.ArrayList;

class PinAnnotHandler extends AnnotHandler {

    PinTool pinTool;
    PinPlugin plugin;

    /**
     * Raw page-view position and time of the down that started the current drag. ACTION_UP
     * compares against these, not the snapped lastPoint, to tell a quick tap from a drag.
     */
    float downX = 0;
    float downY = 0;
    long downTime = 0;

    PinAnnotHandler(PinTool pinTool, PinPlugin plugin) {
        // The handler's type is the plugin name, which onDraw and the 100/101 branch compare with
        // the type of annotations.
        super(plugin.pluginName);
        this.pinTool = pinTool;
        this.plugin = plugin;
    }

    @Override
    public String getType() {
        return plugin.pluginName;
    }

    @Override
    public boolean canTouch(DM_Annot annot) {
        return true;
    }

    @Override
    public void addAnnot(int curEventType, AnnotProperties originAnnotProperties, boolean transmit, boolean synchronize, DM_Event.EventListener eventListener, AppParams params) {
    }

    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties modifyAnnotProperties, boolean transmit, boolean synchronize, DM_Event.EventListener eventListener, AppParams params) {
    }

    @Override
    public void removeAnnot(DM_Annot annot, boolean transmit, boolean synchronize, DM_Event.EventListener eventListener, AppParams params) {
    }

    @Override
    protected void onAnnotAdded() {
    }

    @Override
    protected void onAnnotModified() {
    }

    @Override
    protected void resetState() {

    }

    @Override
    protected long getPropertyMask() {
        return 0;
    }

    @Override
    protected AnnotMenu getAnnotMenu() {
        //do nothing
        return null;
    }

    @Override
    public DM_RectF getAnnotBBox(DM_Annot annot) {
        // Every annotation passed here must be a JSC_PinAnnot, or the cast throws
        // ClassCastException.
        JSC_PinAnnot pmAnnot = (JSC_PinAnnot)annot;
        BitmapDrawable bmpdrawable = plugin.getNormalIcon();
        // Until the icon has loaded, getNormalIcon returns null and posts a load, so a default
        // DM_RectF comes back instead of a sized box.
        if (bmpdrawable == null || bmpdrawable.getBitmap() == null)
            return new DM_RectF();
        int w = bmpdrawable.getBitmap().getWidth();
        int h = bmpdrawable.getBitmap().getHeight();
        RectF rect = new RectF(0, 0, w, h);
        int pgidx = annot.getPage().getPageIndex();
        // Bitmap pixels are taken as page-view size, so the PDF box matches the w by h bitmap that
        // drawPins draws centred on the pin.
        docView.convertPageViewRectToPdfRect(pgidx, rect);
        DM_RectF ret = new DM_RectF(rect);
        // Top-left is moved to the pin point, then shifted back by half the size. For example, a
        // 16 by 24 box for a pin at (100, 200) ends up with its left at 92 and its top at 188.
        ret.offsetTo(pmAnnot.mX, pmAnnot.mY);
        ret.offset(-(ret.width()) / 2, -(ret.height()) / 2);
        return ret;
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF pt) {
        // pt must already be in PDF coordinates, the same space as the box.
        DM_RectF annotRect = getAnnotBBox(annot);
        return annotRect.contains(pt.x, pt.y);
    }

    @Override
    public void onSelected(DM_Annot annot, boolean transmit) {
        editingAnnot = annot;
        docView.invalidate(null);

        // The page number sent is mPageObjNum, which holds a page index, together with the pin's
        // PDF position.
        JSC_PinAnnot pmAnnot = (JSC_PinAnnot) editingAnnot;
        PointF pt = new PointF(pmAnnot.mX, pmAnnot.mY);
        pinTool.activatePin(plugin.pluginName, pmAnnot.mPageObjNum, pt);
    }

    @Override
    public void onDeselected(DM_Annot annot, boolean transmit) {
        // editingAnnot is read before it is cleared, so the pin reported is the one stored by
        // onSelected, not the annot parameter.
        JSC_PinAnnot pmAnnot = (JSC_PinAnnot) editingAnnot;
        editingAnnot = null;
        docView.invalidate(null);

        PointF pt = new PointF(pmAnnot.mX, pmAnnot.mY);
        pinTool.unactivatePin(plugin.pluginName, pmAnnot.mPageObjNum, pt);
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent1, int action, PointF point, DM_Annot annot) {

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only on the current annotation, on its own page.
                if (annot != null && pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                    DM_Annot curannot = docView.getDocument().getCurrentAnnot();
                    if (annot == curannot) {
                        // Only the user whose id matches the pin's mUserId may drag it. For anyone
                        // else the event falls through and returns false.
                        String userid = AppFoxitAccount.getInstance().getUserId();
                        JSC_PinAnnot pmAnnot = (JSC_PinAnnot) annot;
                        if (!StringUtil2.isEqual(userid, pmAnnot.mUserId))
                            break;

                        PointF annotPt = new PointF(point.x, point.y);
                        // The touch is converted to PDF for the hit test, while downPoint and
                        // lastPoint stay in page-view coordinates.
                        pageView.convertPageViewPtToPdfPt(annotPt);
                        if (containsPoint(annot, annotPt)) {
                            // dragState above 0 is what lets later MOVE, UP and CANCEL events into
                            // the second branch.
                            dragState = 1;
                            touchMode = 0;
                            downPoint.set(point);
                            lastPoint.set(downPoint);

                            // Clearing the offset here means a drag never starts from a leftover
                            // offset.
                            pmAnnot.mDOffset.set(0, 0);

                            downX = point.x;
                            downY = point.y;
                            downTime = System.currentTimeMillis();
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (annot != null && dragState > 0 && pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                    DM_Annot curannot = docView.getDocument().getCurrentAnnot();
                    if (annot == curannot) {
                        // Work is done only when the finger has moved since the last handled
                        // point.
                        if (point.x != lastPoint.x || point.y != lastPoint.y) {
                            RectF rectBefore = AnnotGeometry.calculateRect(pageView, annot, touchMode, handleIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
                            RectF rectAfter = AnnotGeometry.calculateRect(pageView, annot, touchMode, handleIndex, point.x - downPoint.x, point.y - downPoint.y);
                            // A snap correction is computed for the new rect, and lastPoint stores
                            // the corrected point. The pin therefore follows the snapped position
                            // rather than the raw touch.
                            PointF computeSnap = AnnotGeometry.calculateCorrection(pageView, rectAfter, touchMode, handleIndex);

                            AnnotGeometry.applyCorrection(rectAfter, touchMode, handleIndex, computeSnap);
                            lastPoint.set(point.x + computeSnap.x, point.y + computeSnap.y);

                            JSC_PinAnnot pmAnnot = (JSC_PinAnnot) annot;
                            // drawPins reads this page-view offset to draw the icon shifted while
                            // the drag is in progress.
                            pmAnnot.mDOffset.set(lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);

                            // The union covers both the old and new icon areas, so the region the
                            // icon left is repainted too.
                            rectAfter.union(rectBefore);
                            AnnotGeometry.normalizeRect(rectAfter);
                            pageView.invalidate(rectAfter);
                        }
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            // transformAnnot in this class works from mDOffset, which still holds
                            // the final offset here. It must therefore run before mDOffset is
                            // reset below. The matrix it receives is not read by it.
                            if (!lastPoint.equals(downPoint)) {
                                RectF annotRect = annot.getBBox().toRectF();
                                pageView.convertPdfRectToPageViewRect(annotRect);
                                transformAnnot(pageView, annot, AnnotGeometry.calculateMatrix(annotRect, touchMode, handleIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y));
                                dirty = true;
                            }
                            // Every field of the drag state is reset on both UP and CANCEL, so the
                            // next DOWN starts fresh.
                            dragState = 0;
                            downPoint.set(0, 0);
                            lastPoint.set(0, 0);
                            touchMode = -1;
                            handleIndex = -1;

                            JSC_PinAnnot pmAnnot = (JSC_PinAnnot) annot;
                            pmAnnot.mDOffset.set(0, 0);

                            // a quick tap close to the down point activates the pin
                            if (action == MotionEvent.ACTION_UP && System.currentTimeMillis() - downTime < 250) {
                                // With a touch tolerance of 40, a tap must stay within 10
                                // page-view pixels of the down point on each axis and finish
                                // within 250 ms.
                                float tolerance = AppContext.getInstance().getAppDisplay().getTouchTolerance() * 0.25f;
                                if (Math.abs(point.x - downX) < tolerance && Math.abs(point.y - downY) < tolerance) {
                                    PointF pt = new PointF(pmAnnot.mX, pmAnnot.mY);
                                    pinTool.activatePin(plugin.pluginName, pmAnnot.mPageObjNum, pt);
                                }
                            }
                        }
                        return true;
                    }
                }
                break;
            // For actions 100 and 101, the first hit selects a pin and a hit on the already
            // current pin activates it.
            case 100:
            case 101:
                PointF pagePt = new PointF(point.x, point.y);
                pageView.convertPageViewPtToPdfPt(pagePt);
                JSC_PinAnnot hitAnnot = findPinAt(pageView, pagePt);
                if (hitAnnot != null) {
                    if (hitAnnot != docView.getDocument().getCurrentAnnot()) {
                        docView.getDocument().setCurrentAnnot(hitAnnot, true);
                    } else {
                        PointF pt = new PointF(hitAnnot.mX, hitAnnot.mY);
                        pinTool.activatePin(plugin.pluginName, hitAnnot.mPageObjNum, pt);
                    }
                    return true;
                }
                // A miss clears the selection only when the current annotation is of this
                // handler's type. Annotations of other types stay selected.
                DM_Annot current = docView.getDocument().getCurrentAnnot();
                if (current != null && StringUtil2.isEqual(current.getType(), getType())) {
                    docView.getDocument().setCurrentAnnot(null, true);
                }
                break;
        }
        // Returning false lets the event go on to other handlers.
        return false;
    }

    @Override
    protected void transformAnnot(PageView pageView, DM_Annot annot, Matrix matrix) {
        JSC_PinAnnot pmAnnot = (JSC_PinAnnot)annot;

        PointF newpt= new PointF(pmAnnot.mX, pmAnnot.mY);
        pageView.convertPdfPtToPageViewPt(newpt);
        // mDOffset is measured in page-view pixels, so it is added between the two conversions
        // rather than to the PDF point.
        newpt.offset(pmAnnot.mDOffset.x, pmAnnot.mDOffset.y);
        pageView.convertPageViewPtToPdfPt(newpt);
        pmAnnot.mX = newpt.x;
        pmAnnot.mY = newpt.y;
        // The offset is cleared once stored, so drawPins stops adding it on top of the new
        // position.
        pmAnnot.mDOffset.set(0, 0);

        // The tool is told the page index, the new PDF point and the pin id.
        pinTool.movePin(plugin.pluginName, pageView.getPageIndex(), newpt, pmAnnot.mId);
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        // Nothing is drawn for other annotation types, while pins are hidden, or for a pin that is
        // not being edited on this page.
        if (annot == null || !annot.getType().equals(getType()))
            return;

        if (pinTool.visible == false)
            return;

        if (editingAnnot != annot || annot.getPage().getPageIndex() != pageView.getPageIndex())
            return;

        RectF annotbox = annot.getBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(annotbox);

        AnnotGeometry.calculateRect(pageView, annot, 0, 6, 0, 0);
        if (annot == docView.getDocument().getCurrentAnnot()){
            // ORing 0xff000000 sets the alpha byte, so the paint colour is fully opaque whatever
            // alpha getColor carries.
            int color = 0xff000000 | annot.getColor();
            paint.setColor(color);
            annot.getOpacity();
        }
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent event, MotionEvent startEvent, int action, PointF docPoint) {
        return false;
    }

    @Override
    protected ArrayList<Path> buildPaths(PageView page, DM_Annot annot) {
        return null;
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {
    }

    @Override
    public int handleEvent(int readstate, AppParams arg, AppParams result) {
        return 0;
    }


    /**
     * Returns the first pin drawn on pv's page, in list order, whose box holds pt; pt must be in
     * page coordinates.
     */
    JSC_PinAnnot findPinAt(PageView pv, PointF pt) {
        ArrayList<JSC_PinAnnot> pins = plugin.pins;
        for(int n = 0; n < pins.size(); n++) {
            JSC_PinAnnot pin = pins.get(n);
            // mPageObjNum is compared with the page index, matching the pgidx that PinPageLoadTask
            // stores in it.
            if (pin.mPageObjNum == pv.getPageIndex() && containsPoint(pin, pt))
                return pin;
        }
        return null;
    }}
