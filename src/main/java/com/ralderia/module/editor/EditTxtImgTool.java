/*
 * Turns touches on document pages into named DM_Event messages for the editing core, and applies
 * the core's replies to the screen while text, images, links and media are edited. onTouchEvent
 * chooses a path from editTool.getMode(): mode 7 hands touches to the link tool, mode 6 draws a
 * selection rectangle, mode 5 places a fixed media box, modes 1 and 2 open a property bar or add
 * text, and any other mode moves, resizes or types into the focused object. Every message goes
 * through postEvent, which returns the listener's result before it returns. Replies arrive in
 * handleEventFromJni and are passed to runnables on the UI thread, which update focusObj, the
 * caret and the bars. A hidden 1x1 EditText gathers keyboard input, and the scroll helpers keep
 * the focused object above the keyboard and the text bar by changing the view's bottom offset.
 */
package com.ralderia.module.editor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.link.LinkTool;
import com.ralderia.annot.multimedia.MultiMediaModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.UiUtil;
import com.ralderia.app.util.ShareUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.annot.AnnotGeometry;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;
import com.ralderia.view.propertybar.PropertyBarController;
import com.lantelix.commonlibrary.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class EditTxtImgTool implements DocSelection {
    private final int kindNone = 0;
    private final int kindFirst = 1;
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes, which fits in an int. insertMedia rejects any file
     * larger than this and shows the figure 300 in its toast.
     */
    private final int maxFileSizeBytes = 300 * 1024 * 1024;
    /**
     * Built once from FileUtils.getRootPath() when the class loads, and passed to the capture tip
     * in showCaptureTip.
     */
    public static final String capturePath = FileUtils.getRootPath() + "/camera_photos/edit_capture_img";
    /**
     * 0 means no gesture in progress. 1 is set on a press in modes 1, 2 and 6 and when a drag
     * starts on an image. 2 is set after a long press that the core answers with 120. 3 is set
     * after press code 103 on focused text that the core accepts.
     */
    int touchState;
    protected int touchPage;
    /**
     * Page-view point of the last press, tap or long press. It anchors the property bar and is
     * replayed as the delayed onTouchDown when a long press turns into a drag.
     */
    protected PointF touchDown;
    /**
     * Index of each page whose text was added, edited or deleted, stored once each. resetEditor
     * empties it.
     */
    protected ArrayList<Integer> modifiedPages;
    /**
     * Side of the square media box in page-view pixels (96). setBoxAt places it and insertMedia
     * inserts the media into it.
     */
    private final int boxSize = 24 * 4;
    /**
     * dragStart and dragCurrent are page-view points. When both are (0,0), no drag is in progress,
     * and drawSelection and drawFocusObj rely on that.
     */
    protected PointF dragStart;
    protected PointF dragCurrent;
    PointF boxStart;
    PointF boxEnd;
    /**
     * Handle hit in page-view space. secondIndex is the same handle tested in PDF space, and
     * dragType is 1 for a handle resize, 0 for a move of the whole box and -1 for no drag.
     */
    protected int dragIndex;
    protected int secondIndex;
    protected int dragType;
    EditModule editTool;
    ReaderContext readContext;
    DocView docView;
    Paint bitmapPaint;
    Paint strokePaint;
    TextPropertyBar textBox;
    /**
     * Hidden 1x1 EditText that receives keyboard input. showInputBox creates it on first use and
     * attaches it to the root layout only while it is shown.
     */
    EditText inputBox;
    EditItem focusObj;
    PropertyBarController propertyBar;
    LinkTool linkTool;
    /**
     * Reused for every bar. setPropertyIds clears it and refills it before each showPropertyBar.
     */
    ArrayList<Integer> propertyIds;
    /**
     * Action of the bar shown last. It is shown again at the object's new box once a drag or edit
     * touch is released.
     */
    int pendingAction;
    boolean customMode;
    KeyboardUtil.KeyboardListener keyboardListener;
    int lastState;
    boolean editable = true;
    Runnable pendingTask = new AutoCommitRunnable(this);
    Handler handler = new TimerHandler(this);
    /** While true the recording timer ticks (runnable counts the seconds into lastState). */
    boolean ready;
    Runnable runnable = new TimerRunnable(this);

    /**
     * Blinking caret for text editing, with its rectangle kept in PDF space. shown decides whether
     * drawCaret paints, and active tells showPropertyBar and drawFocusObj that typing is in
     * progress.
     */
    class Caret {
        boolean shown;
        boolean active;
        int pageIndex;
        RectF caretRect;
        Timer timer;
        TimerTask blinkTask = new EditRefreshTask(this);
        Paint caretPaint = new Paint();
        /** The tool whose page the caret blinks on. */
        final EditTxtImgTool editor = EditTxtImgTool.this;

        Caret() {
            caretPaint.setColor(Color.BLACK);
        }

        boolean isShown() {
            return shown;
        }

        /**
         * When the caret is already placed with a running timer and moves to a new rect, the blink
         * task runs once at once, before the new rect is stored. The timer is created only on the
         * first show and then runs the task every 500 ms.
         */
        void show(int pageIndex, RectF rect) {
            if (caretRect != null && timer != null) {
                if (!rect.equals(caretRect)) {
                    blinkTask.run();
                }
            }
            this.pageIndex = pageIndex;
            caretRect = rect;

            if (timer == null) {
                timer = new Timer();
                timer.schedule(blinkTask, 0, 500);
            }
            active = true;
        }

        /**
         * Runs the blink task once more for the old position, then clears both flags so neither
         * drawCaret nor isActive reports a caret. The timer is kept for the next show.
         */
        void hide(int pageIndex, RectF rect) {
            this.pageIndex = pageIndex;
            blinkTask.run();
            active = false;
            shown = false;
        }

        void drawCaret(PageView pageView, Canvas canvas) {
            if (!shown)
                return;
            // Copies the rectangle so the conversion does not overwrite caretRect, which must stay
            // in PDF space for scrollToVisible.
            RectF rect = new RectF(caretRect.left, caretRect.top, caretRect.right, caretRect.bottom);
            pageView.convertPdfRectToPageViewRect(rect);
            canvas.drawRect(rect, caretPaint);
        }

        boolean isActive() {
            AppLogger.info("caretlog", "Caret : " + active);
            return active;
        }
    }

    Caret caret = new Caret();

    EditTxtImgTool(EditModule editModule) {
        // readContext must be set before docView and the property bar host can be read from it.
        // registerListeners runs last, once every field the listeners may touch has been set.
        readContext = AppContext.getInstance().getReaderContext();
        docView = readContext.getDocView();

        editTool = editModule;
        propertyBar = readContext.getMainFrame().getPropertyBarHost();
        propertyIds = new ArrayList<Integer>();

        textBox = new TextPropertyBar(this);
        textBox.hide();
        dragStart = new PointF();
        dragCurrent = new PointF();
        boxStart = new PointF();
        boxEnd = new PointF();
        touchDown = new PointF();

        bitmapPaint = new Paint();
        strokePaint = new Paint();
        modifiedPages = new ArrayList<Integer>();

        // The link tool is looked up by the name "LinkTool". Mode 7 uses it for touches and
        // drawing.
        linkTool = (LinkTool) readContext.getToolManager().getTool("LinkTool");

        registerListeners();
    }

    @Override
    public String getName() {
        return "EditTxtImg";
    }

    @Override
    public int correspondingReadState() {
        // Read state 9 is also the state onDraw(PageView, Canvas) requires before it draws the
        // focused object.
        return 9;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent2, int action, PointF docPoint) {
        if (readContext.getToolManager().getActiveTool() != this) {
            return false;
        }
        // link mode: touches go to the link tool
        if (editTool.getMode() == 7) {
            boolean ret = linkTool.onTouchEvent(pageView, motionEvent, motionEvent2, action, docPoint);

            DM_Annot annot = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
            // When a link annotation is current after a release, the bar opens with action 5 at
            // the annotation's display rect. Otherwise the bar closes, but only when the link tool
            // consumed the touch.
            if (annot != null && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
                RectF bBox = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(bBox);
                pageView.convertPageViewRectToDisplayViewRect(bBox);
                showPropertyBar(5, bBox);
            } else {
                if (propertyBar.isShowing() && ret) {
                    hidePropertyBar();
                }
            }
            return ret;
        }
        // After the conversion this point holds PDF coordinates, and these are the coordinates
        // each posted event carries in slot 1.
        PointF pageViewTouchPoint = new PointF(docPoint.x, docPoint.y);
        pageView.convertPageViewPtToPdfPt(pageViewTouchPoint);
        RectF dmFocusRect = new RectF();
        RectF viewFocusRect = new RectF();
        // Both rects start as the focused object's box. dmFocusRect stays in PDF space for the PDF
        // matrix, and viewFocusRect is in page-view space for hit tests and previews.
        if (focusObj != null) {
            dmFocusRect.set(focusObj.getBBox().toRectF());
            viewFocusRect.set(focusObj.getBBox().toRectF());
            pageView.convertPdfRectToPageViewRect(viewFocusRect);
        }

        // Each branch below names this event and posts it, so the page index and PDF point in slot
        // 1 are shared by all of them.
        DM_Event event = new DM_Event();
        event.mPageIndex = pageView.getPageIndex();
        event.mDatas.setValue(1, new DM_PointF(pageViewTouchPoint.x, pageViewTouchPoint.y));

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (editTool.getMode() == 1) {
                    // Mode 1 opens bar action 4 at a 2x2 rect around the press. For example, a
                    // press at (100,200) gives (99,199,101,201), which is then converted to
                    // display space.
                    touchPage = pageView.getPageIndex();
                    touchDown.set(docPoint.x, docPoint.y);
                    RectF rect = new RectF(touchDown.x - 1, touchDown.y - 1, touchDown.x + 1, touchDown.y + 1);
                    pageView.convertPageViewRectToDisplayViewRect(rect);
                    showPropertyBar(4, rect);
                    touchState = 1;
                    return true;
                }
                if (editTool.getMode() == 2) {
                    addTextObj(pageView.getPageIndex(), pageViewTouchPoint);
                    touchState = 1;
                    return true;
                }
                // selection rectangle mode
                if (editTool.getMode() == 6) {
                    // All four points start at the press, so a release with no movement leaves a
                    // zero-size rectangle, and ACTION_UP then ignores it.
                    dragStart.set(docPoint);
                    dragCurrent.set(docPoint);
                    boxStart.set(docPoint);
                    boxEnd.set(docPoint);
                    touchState = 1;
                    strokePaint.setColor(Color.BLACK);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    return true;
                }
                // A press with no focused object closes any bar left open.
                if (focusObj == null && propertyBar.isShowing()) {
                    hidePropertyBar();
                }
                if (focusObj != null && pageView.getPageIndex() == focusObj.pageIndex) {
                    if (focusObj.type == 1) {
                        // The handle must be hit in both spaces. When the PDF-space test misses,
                        // the drag is cancelled, so the release never builds a matrix from a
                        // handle index of -1.
                        dragIndex = AnnotGeometry.hitTestHandle(AnnotGeometry.getControlPoints(pageView, viewFocusRect, 0), docPoint);
                        if (dragIndex != -1) {
                            secondIndex = AnnotGeometry.hitTestHandle(AnnotGeometry.getControlPoints(pageView, dmFocusRect, 0), pageViewTouchPoint);
                            if (secondIndex == -1) {
                                dragIndex = -1;
                            }
                        }
                        if (dragIndex != -1) {
                            touchState = 1;
                            dragType = 1;
                            dragStart.set(docPoint);
                            dragCurrent.set(docPoint);
                            return true;
                        }
                        // A press inside the box but off every handle moves the whole image
                        // (dragType 0).
                        if (viewFocusRect.contains(docPoint.x, docPoint.y)) {
                            touchState = 1;
                            dragType = 0;
                            dragStart.set(docPoint);
                            dragCurrent.set(docPoint);
                            return true;
                        }
                    } else if (viewFocusRect.contains(docPoint.x, docPoint.y)) {
                        event.mNM = "onTouchDown";
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Refreshes only the rectangle spanned by the drag. drawSelection then paints the
                // stroke from dragStart to dragCurrent.
                if (editTool.getMode() == 6) {
                    dragCurrent.set(docPoint);
                    boxEnd.set(docPoint);
                    pageView.refresh(toRect(dragStart, dragCurrent));
                    return true;
                }
                // fall through
            case MotionEvent.ACTION_UP:
                // In mode 6 only a release reaches this point, because a move already returned
                // above. Zeroing the drag points afterwards makes drawSelection fall back to
                // boxStart/boxEnd, which still hold the final rectangle.
                if (editTool.getMode() == 6) {
                    if (dragCurrent.equals(dragStart)) {
                        return true;
                    }
                    touchPage = pageView.getPageIndex();
                    touchDown.set(docPoint.x, docPoint.y);
                    RectF rect = new RectF(touchDown.x - 1, touchDown.y - 1, touchDown.x + 1, touchDown.y + 1);
                    pageView.convertPageViewRectToDisplayViewRect(rect);
                    showPropertyBar(401, rect);
                    dragStart.set(0, 0);
                    dragCurrent.set(0, 0);
                    return true;
                }
                // fall through
            case MotionEvent.ACTION_CANCEL: {
                // A move falls through to this point with released false, so the same code
                // previews a drag on MOVE and commits it on UP or CANCEL.
                boolean released = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
                if (focusObj != null && touchState > 0 && pageView.getPageIndex() == focusObj.pageIndex) {
                    if (focusObj.type == 1) {
                        // The preview is redrawn only when the pointer moved. The union of the old
                        // and new rectangles is refreshed so no trace of the old frame is left.
                        // calculateCorrection adjusts the new rect, and dragCurrent keeps the
                        // corrected point.
                        if (docPoint.x != dragCurrent.x || docPoint.y != dragCurrent.y) {
                            if (propertyBar.isShowing()) {
                                hidePropertyBar();
                            }
                            RectF fromRect = AnnotGeometry.calculateRect(pageView, viewFocusRect, 0, dragType, dragIndex, dragCurrent.x - dragStart.x, dragCurrent.y - dragStart.y);
                            RectF toRect = AnnotGeometry.calculateRect(pageView, viewFocusRect, 0, dragType, dragIndex, docPoint.x - dragStart.x, docPoint.y - dragStart.y);
                            PointF adjust = AnnotGeometry.calculateCorrection(pageView, toRect, dragType, dragIndex);
                            AnnotGeometry.applyCorrection(toRect, dragType, dragIndex, adjust);
                            dragCurrent.set(docPoint.x + adjust.x, docPoint.y + adjust.y);

                            toRect.union(fromRect);
                            AnnotGeometry.inflate(toRect);
                            pageView.refresh(toRect);
                        }

                        if (released) {
                            // A release with no net movement skips the transform. Otherwise the
                            // view matrix is built from the page-view delta and the PDF matrix
                            // from the converted points and secondIndex, and the core is then told
                            // the new transform.
                            if (!dragCurrent.equals(dragStart)) {
                                Matrix mtx = AnnotGeometry.calculateMatrix(viewFocusRect, dragType, dragIndex, dragCurrent.x - dragStart.x, dragCurrent.y - dragStart.y);

                                PointF dmStart = new PointF(dragStart.x, dragStart.y);
                                PointF dmCurrent = new PointF(dragCurrent.x, dragCurrent.y);
                                pageView.convertPageViewPtToPdfPt(dmStart);
                                pageView.convertPageViewPtToPdfPt(dmCurrent);
                                Matrix mtx2 = AnnotGeometry.calculateMatrix(dmFocusRect, dragType, secondIndex, dmCurrent.x - dmStart.x, dmCurrent.y - dmStart.y);

                                focusObj.applyTransform(pageView, mtx, mtx2);
                                notifyFocusModified();
                            }
                            // Clears every drag field so drawFocusObj shows the object at rest,
                            // then reopens the last bar at the object's box.
                            touchState = 0;
                            dragStart.set(0, 0);
                            dragCurrent.set(0, 0);
                            dragType = -1;
                            dragIndex = -1;
                            secondIndex = -1;
                            if (focusObj != null) {
                                RectF rect = focusObj.getBBox().toRectF();
                                pageView.convertPdfRectToPageViewRect(rect);
                                pageView.convertPageViewRectToDisplayViewRect(rect);
                                showPropertyBar(pendingAction, rect);
                            }
                        }
                    } else {
                        if (!released) {
                            // Half the touch tolerance decides when a drag begins. With a
                            // tolerance of 20 the radius is 10, so a 6-pixel jitter posts nothing
                            // and a 15-pixel move posts onTouchMove.
                            float pixelRadius = AppContext.getInstance().getAppDisplay().getTouchTolerance() / 2.0F;
                            if (Math.abs(docPoint.x - dragCurrent.x) > pixelRadius || Math.abs(docPoint.y - dragCurrent.y) > pixelRadius) {
                                // a long press turns into a drag: send the pending down first
                                if (touchState == 2) {
                                    // The long press's onTouchDown was held back, so it is sent
                                    // now from touchDown, converted to PDF, with touchState 2 in
                                    // slot 2. The state then drops to 1 and slot 1 is reset to the
                                    // current point for the move event.
                                    pageViewTouchPoint.set(touchDown.x, touchDown.y);
                                    pageView.convertPageViewPtToPdfPt(pageViewTouchPoint);
                                    event.mDatas.setValue(1, new DM_PointF(pageViewTouchPoint.x, pageViewTouchPoint.y));
                                    event.mNM = "onTouchDown";
                                    event.mDatas.setValue(2, touchState);
                                    postEvent(event);
                                    touchState = 1;

                                    pageViewTouchPoint.set(docPoint.x, docPoint.y);
                                    pageView.convertPageViewPtToPdfPt(pageViewTouchPoint);
                                    event.mDatas.setValue(1, new DM_PointF(pageViewTouchPoint.x, pageViewTouchPoint.y));
                                }
                                event.mNM = "onTouchMove";
                                event.mDatas.setValue(2, touchState);
                                postEvent(event);
                                RectF fromRect = AnnotGeometry.calculateRect(pageView, viewFocusRect, 0, dragType, dragIndex, dragCurrent.x - dragStart.x, dragCurrent.y - dragStart.y);
                                RectF toRect = AnnotGeometry.calculateRect(pageView, viewFocusRect, 0, dragType, dragIndex, docPoint.x - dragStart.x, docPoint.y - dragStart.y);
                                PointF adjust = AnnotGeometry.calculateCorrection(pageView, toRect, dragType, dragIndex);
                                AnnotGeometry.applyCorrection(toRect, dragType, dragIndex, adjust);
                                dragCurrent.set(docPoint.x + adjust.x, docPoint.y + adjust.y);

                                toRect.union(fromRect);
                                AnnotGeometry.inflate(toRect);

                                // After this refresh dragCurrent is set to the raw pointer,
                                // without the correction, so the next move measures from where the
                                // finger really is.
                                pageView.refresh(toRect, false, true, null);
                                dragCurrent.set(docPoint.x, docPoint.y);

                                if (propertyBar.isShowing()) {
                                    hidePropertyBar();
                                }
                            }
                        } else {
                            // A release posts onTouchUp with the gesture state in slot 2 so the
                            // core can end the selection or drag it started.
                            event.mNM = "onTouchUp";
                            event.mDatas.setValue(2, touchState);
                            postEvent(event);
                        }
                        if (released) {
                            touchState = 0;
                            dragStart.set(0, 0);
                            dragCurrent.set(0, 0);
                            dragType = -1;
                            dragIndex = -1;
                            secondIndex = -1;
                            if (focusObj != null) {
                                RectF rect = focusObj.getBBox().toRectF();
                                pageView.convertPdfRectToPageViewRect(rect);
                                pageView.convertPageViewRectToDisplayViewRect(rect);
                                showPropertyBar(pendingAction, rect);
                            }
                        }
                    }
                    return true;
                }
                // A gesture that began without a matching focused object still consumes its events
                // until release, and then the drag fields are cleared.
                if (touchState > 0) {
                    if (released) {
                        touchState = 0;
                        dragStart.set(0, 0);
                        dragCurrent.set(0, 0);
                        dragType = -1;
                        dragIndex = -1;
                        secondIndex = -1;
                    }
                    return true;
                }
                break;
            }

            // single tap
            case 100: {
                // A single tap in mode 1 opens the same bar as a press in that mode, but does not
                // set touchState.
                if (editTool.getMode() == 1) {
                    touchPage = pageView.getPageIndex();
                    touchDown.set(docPoint.x, docPoint.y);
                    RectF rect = new RectF(touchDown.x - 1, touchDown.y - 1, touchDown.x + 1, touchDown.y + 1);
                    pageView.convertPageViewRectToDisplayViewRect(rect);
                    showPropertyBar(4, rect);

                    return true;
                }

                if (editTool.getMode() == 2) {
                    addTextObj(pageView.getPageIndex(), pageViewTouchPoint);
                    return true;
                }

                if (editTool.getMode() == 5) {
                    // While the record panel is visible, taps are consumed and change nothing.
                    // Otherwise the box is placed clamped at the tap and bar 301 opens.
                    if (recordPanel != null && recordPanel.isShown()) {
                        return true;
                    }
                    touchPage = pageView.getPageIndex();
                    touchDown.set(docPoint.x, docPoint.y);
                    setBoxAt(pageView, docPoint);

                    RectF rect = new RectF(touchDown.x - 1, touchDown.y - 1, touchDown.x + 1, touchDown.y + 1);
                    pageView.convertPageViewRectToDisplayViewRect(rect);
                    showPropertyBar(301, rect);

                    return true;
                }
                // In the remaining modes the core decides. A result above 0 consumes the tap.
                // Otherwise any bar closes and false lets other handlers see the tap.
                event.mNM = "onSingleTap";
                int ret = postEvent(event);
                if (ret > 0) {
                    return true;
                }
                if (propertyBar.isShowing()) {
                    hidePropertyBar();
                }
                return false;
            }

            // long press
            case 101: {
                // The anchor rect is built before the mode check because modes 1 and other modes
                // both use it.
                touchPage = pageView.getPageIndex();
                touchDown.set(docPoint.x, docPoint.y);
                RectF rect = new RectF(touchDown.x - 1, touchDown.y - 1, touchDown.x + 1, touchDown.y + 1);
                pageView.convertPageViewRectToDisplayViewRect(rect);
                if (editTool.getMode() == 1) {
                    showPropertyBar(4, rect);
                } else if (editTool.getMode() == 2) {
                    addTextObj(pageView.getPageIndex(), pageViewTouchPoint);
                } else {
                    event.mNM = "onLongPress";
                    int ret = postEvent(event);
                    if (ret > 0) {
                        // Result 120 starts a held press: touchState 2 makes the next move beyond
                        // the tolerance send the delayed onTouchDown. Any positive result consumes
                        // the press. A result of 0 opens bar 200 instead.
                        if (ret == 120) {
                            touchState = 2;
                            dragType = -1;
                            dragStart.set(docPoint);
                            dragCurrent.set(docPoint);
                            if (propertyBar.isShowing()) {
                                hidePropertyBar();
                            }
                        }
                        return true;
                    }
                    showPropertyBar(200, rect);
                }
                return true;
            }

            // press on the focused text object
            case 103: {
                // Applies only to a focused text object (type 2) on this page, with no gesture
                // running and the press inside its box. The gesture becomes state 3 only if the
                // core accepts the onTouchDown.
                if (focusObj != null && pageView.getPageIndex() == focusObj.pageIndex && focusObj.type == 2) {
                    if (touchState == 0 && viewFocusRect.contains(docPoint.x, docPoint.y)) {
                        event.mNM = "onTouchDown";
                        if (postEvent(event) > 0) {
                            touchState = 3;
                            dragType = -1;
                            dragStart.set(docPoint);
                            dragCurrent.set(docPoint);
                            return true;
                        }
                    }
                }
                return false;
            }

            default:
                return false;
        }
        return false;
    }

    /**
     * Setting both corners to (0,0) gives an empty rectangle, so drawSelection strokes nothing at
     * rest.
     */
    public void resetBox() {
        boxEnd.set(0, 0);
        boxStart.set(0, 0);
    }

    void drawSelection(PageView pageView, Canvas canvas) {
        if (editTool.getMode() == 6) {
            // All-zero drag points mean no drag, so the last finished rectangle is drawn.
            // Otherwise the rectangle being dragged is drawn.
            if (dragStart.x == 0 && dragStart.y == 0 && dragCurrent.x == 0 && dragCurrent.y == 0) {
                canvas.drawRect(toRect(boxStart, boxEnd), strokePaint);
            } else {
                canvas.drawRect(toRect(dragStart, dragCurrent), strokePaint);
            }
        }
    }

    /**
     * Changes the point passed in so the 96-pixel box stays within the right and bottom edges. For
     * example, with a page 1000 wide a tap at x=950 becomes x=904, and the box spans 904 to 1000.
     */
    void setBoxAt(PageView pageView, PointF pageViewPoint) {
        if (pageViewPoint.x + boxSize > pageView.getPageViewWidth()) {
            pageViewPoint.x = pageView.getPageViewWidth() - boxSize;
        }
        if (pageViewPoint.y + boxSize > pageView.getPageViewHeight()) {
            pageViewPoint.y = pageView.getPageViewHeight() - boxSize;
        }
        boxStart.set(pageViewPoint.x, pageViewPoint.y);
        boxEnd.set(pageViewPoint.x + boxSize, pageViewPoint.y + boxSize);
    }

    /**
     * Normalises two corners in any order and truncates them to ints. For example, (30.7,50) and
     * (10.2,20.9) give left 10, top 20, right 30, bottom 50.
     */
    Rect toRect(PointF start, PointF end) {
        Rect rect = new Rect();
        rect.left = (int) (start.x < end.x ? start.x : end.x);
        rect.top = (int) (start.y < end.y ? start.y : end.y);
        rect.right = (int) (start.x > end.x ? start.x : end.x);
        rect.bottom = (int) (start.y > end.y ? start.y : end.y);
        return rect;
    }

    void drawFocusObj(PageView pageView, Canvas canvas) {
        RectF viewRect = focusObj.getBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(viewRect);
        // The drag matrix is built from the live drag delta, so the bitmap and frame follow the
        // finger before the transform is committed. At rest the delta is 0 and the matrix changes
        // nothing.
        Matrix mtx = AnnotGeometry.calculateMatrix(viewRect, dragType, dragIndex, dragCurrent.x - dragStart.x, dragCurrent.y - dragStart.y);
        if (focusObj.bitmap != null) {
            // The bitmap is drawn through the object's matrix, then the page display matrix, then
            // the inverse of the object's transform, then the drag matrix, each applied after the
            // last.
            Matrix mtx2 = new Matrix();
            mtx2.postConcat(focusObj.getMatrix());
            mtx2.postConcat(pageView.getDisplayMatrix());
            mtx2.postConcat(focusObj.getInverseTransform());
            mtx2.postConcat(mtx);
            canvas.drawBitmap(focusObj.bitmap, mtx2, bitmapPaint);
        }

        int color = AppResource.getColor("", R.color.ui_color_blue_ffaf44af);

        // Images get resize handles. Text gets a frame only while it is dragged, and a second
        // frame style while the caret is active.
        if (focusObj.type == 1) {
            RectF dragRect = AnnotGeometry.calculateRect(pageView, viewRect, 0, dragType, dragIndex, dragCurrent.x - dragStart.x, dragCurrent.y - dragStart.y);
            AnnotGeometry.drawControls(canvas, dragRect, color, 255);
        } else if (focusObj.type == 2) {
            RectF dragRect = AnnotGeometry.calculateRect(pageView, viewRect, 0, dragType, dragIndex, dragCurrent.x - dragStart.x, dragCurrent.y - dragStart.y, 0);
            if (dragType != -1) {
                AnnotGeometry.drawFrame(canvas, dragRect, color, 255);
            }
            if (caret.isActive()) {
                AnnotGeometry.drawFrame(canvas, dragRect, color, 255, true);
            }
        }
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public boolean onTouchEvent(DocView view, MotionEvent motionEvent, MotionEvent motionEvent2, int action, PointF point) {
        return false;
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        // Mode 6 draws only the selection and mode 7 only the link tool. Other modes draw the
        // focused object, only in read state 9 and only on its own page.
        if (editTool.getMode() == 6) {
            canvas.save();
            drawSelection(pageView, canvas);
            canvas.restore();
        } else if (editTool.getMode() == 7) {
            Logger.log("linkTool" + linkTool + ";;" + canvas);
            linkTool.onDraw(pageView, canvas);
        } else {
            if (readContext.getState() != 9 || focusObj == null) {
                return;
            }
            if (focusObj.pageIndex != pageView.getPageIndex()) {
                return;
            }
            canvas.save();
            // Runs before the draw so the text bar's bottom padding follows the current keyboard
            // height each frame.
            adjustTextBottom();
            drawFocusObj(pageView, canvas);
            caret.drawCaret(pageView, canvas);
            canvas.restore();
        }
    }

    @Override
    public void onDraw(DocView view, Canvas canvas) {
        if (docView.getDocument() == null) {
            return;
        }
        // Re-anchors the property bar to the display rect of the focused object or current link as
        // the view scrolls. When both exist the link is applied last, so the bar follows the link.
        if (focusObj != null && view.getPageView(focusObj.pageIndex) != null) {
            RectF rect = focusObj.getBBox().toRectF();
            docView.convertPdfRectToPageViewRect(focusObj.pageIndex, rect);
            docView.convertPageViewRectToDisplayViewRect(focusObj.pageIndex, rect);

            propertyBar.updateRect(rect);
        }
        DM_Annot annot = docView.getDocument().getCurrentAnnot();
        if (annot != null && StringUtil2.isEqual(annot.getAnnotHandler().getType(), "Link")
                && view.getPageView(annot.getPage().getPageIndex()) != null) {
            RectF rect = annot.getBBox().toRectF();
            docView.convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), rect);
            docView.convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), rect);

            propertyBar.updateRect(rect);
        }
    }

    @Override
    public int handleEventFromJni(int what, AppParams from, AppParams to) {
        // Dispatches on the name in slot 0, which must be a non-null String, because a switch on a
        // null String throws NullPointerException. Unknown names return 0.
        int ret = 0;
        switch ((String) from.getValue(0)) {
            case "onFocusObject":
                ret = handleFocusObject(from, to);
                break;
            case "showCaret":
                ret = handleShowCaret(from, to);
                break;
            case "setEditBarProperties":
                ret = handleSetBarProps(from, to);
                break;
            case "updateBBox":
                ret = handleUpdateBBox(from, to);
                break;
            case "showMenu":
                ret = handleShowMenu(from, to);
                break;
            default:
                break;
        }
        return ret;
    }

    int handleFocusObject(AppParams from, AppParams to) {

        // These handlers only queue a runnable on the UI thread and return 0 at once, so the
        // caller goes on before the UI changes.
        AppContext.getInstance().getThreadManager().runOnUiThread(new ParamsApplyRunnable(this, from));

        return 0;
    }

    int handleShowCaret(AppParams from, AppParams to) {

        AppContext.getInstance().getThreadManager().runOnUiThread(new EditActionTask(this, from));

        return 0;
    }

    int handleSetBarProps(AppParams from, AppParams to) {

        AppContext.getInstance().getThreadManager().runOnUiThread(new SetTextStyleRunnable(this, from));

        return 0;
    }

    int handleUpdateBBox(AppParams from, AppParams to) {
        AppContext.getInstance().getThreadManager().runOnUiThread(new SetRectRunnable(this, from));

        return 0;
    }

    int handleShowMenu(AppParams from, AppParams to) {
        // Slots 1 to 3 hold the rect, a page number and a show flag. show must not be null because
        // it is unboxed. When showing, a missing rect or page number, or a page number whose low
        // four bits are zero, ends the call. For example, 0x10 is dropped and 0x11 goes on. A hide
        // request goes on whatever the other slots hold.
        DM_RectF rectF = (DM_RectF) from.getValue(1);
        Integer pageNum = (Integer) from.getValue(2);
        Boolean show = (Boolean) from.getValue(3);
        if (show && (rectF == null || pageNum == null || (pageNum & 0xf) == 0)) {
            return 0;
        }
        AppContext.getInstance().getThreadManager().runOnUiThread(new ApplyRectRunnable(this, show, rectF, pageNum));

        return 0;
    }

    void registerListeners() {
        // Called only from the constructor, so each tool registers its two listeners once.
        AppContext.getInstance().getEventManager().registerListener(new EditActivityResultHandler(this));
        AppContext.getInstance().getEventManager().registerListener(new DocumentStateListener(this));
    }

    /**
     * The event runs at once, so the listener's result and the values the core puts in the event
     * are there when this returns. No result gives 0. Callers treat any value above 0 as handled.
     */
    int postEvent(DM_Event event) {

        AppResult ret = new AppResult();
        // The result holder is passed to ResultEventListener and read after the call. A non-null
        // result must be an Integer, or the cast throws.
        readContext.getToolManager().notifyEventAfter(1, "EditTxtImg", event, readContext.getDocView().getDocument(), new ResultEventListener(this, ret));

        if (ret.mResult != null) {
            return (Integer) ret.mResult;
        }
        return 0;
    }

    void rotateFocusObj(boolean left) {
        // Works only when a focus object exists and its page view is loaded.
        PageView pageView = focusObj != null ? docView.getPageView(focusObj.pageIndex) : null;
        if (focusObj == null || pageView == null) {
            return;
        }
        RectF rect = focusObj.getBBox().toRectF();
        RectF ViewRect = focusObj.getBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(ViewRect);

        Matrix mtx = new Matrix();
        Matrix mtx2 = new Matrix();

        // The same quarter turn about the box centre is built in both spaces, with opposite angles
        // in view space and PDF space. Rotating left means +90 in view space and -90 in PDF space.
        if (left) {
            mtx.postRotate(90, ViewRect.centerX(), ViewRect.centerY());
            mtx2.postRotate(-90, rect.centerX(), rect.centerY());

        } else {
            mtx.postRotate(-90, ViewRect.centerX(), ViewRect.centerY());
            mtx2.postRotate(90, rect.centerX(), rect.centerY());
        }

        focusObj.applyTransform(pageView, mtx, mtx2);
        notifyFocusModified();

        pageView.refresh((Rect) null);
    }

    void notifyFocusModified() {
        if (focusObj == null) {
            return;
        }
        // Marks the object as changed, then sends the six affine terms of its transform in slots 0
        // to 5: scaleX, skewY, skewX, scaleY, transX, transY. For example, a pure move by (5,-3)
        // sends 1, 0, 0, 1, 5, -3.
        focusObj.enabled = true;

        DM_Event event = new DM_Event();
        event.mNM = "setFocusObjModified";
        float[] values = new float[10];
        focusObj.transform.getValues(values);
        event.mDatas.setValue(0, values[Matrix.MSCALE_X]);
        event.mDatas.setValue(1, values[Matrix.MSKEW_Y]);
        event.mDatas.setValue(2, values[Matrix.MSKEW_X]);
        event.mDatas.setValue(3, values[Matrix.MSCALE_Y]);
        event.mDatas.setValue(4, values[Matrix.MTRANS_X]);
        event.mDatas.setValue(5, values[Matrix.MTRANS_Y]);

        postEvent(event);
    }

    void replaceFocusObj(String path) {
        // Without a focused object nothing is sent. Otherwise the new image path goes in slot 1.
        if (focusObj == null) {
            return;
        }
        DM_Event event = new DM_Event();
        event.mNM = "replaceFocusObj";
        event.mDatas.setValue(1, path);
        postEvent(event);
    }

    void showFileSelect() {
        // The dialog opens in the document's folder. When the cached file path no longer exists,
        // FileUtils.getOriginalPath gives the folder instead. Only "jpg" files are offered.
        String cached = docView.getDocument().getFileDescriptor().filePath;
        String rootPath = FileUtils.getParentPath(new File(cached).exists() ? cached : FileUtils.getOriginalPath(cached));

        final FileSelectDialog fileDlg = new FileSelectDialog(readContext.getMainFrame().getActivity(), rootPath, "jpg", new ImageSelectCallback(this));

        fileDlg.show();
    }

    void addImageObj(String imagePath, int pageIndex, PointF pageViewPoint) {
        // The image path goes in slot 1 and the point in slot 2, on the given page.
        DM_Event event = new DM_Event();
        event.mNM = "addImageObj";
        event.mPageIndex = pageIndex;
        event.mDatas.setValue(1, imagePath);
        event.mDatas.setValue(2, new DM_PointF(pageViewPoint.x, pageViewPoint.y));
        postEvent(event);
    }

    void addTextObj(int PageIndex, PointF pageViewPoint) {
        // The keyboard and text bar are shown before the event, and the bar's current font name,
        // size, colour and alignment fill slots 3 to 6, so new text starts in the bar's style.
        showInput();

        textBox.show();

        DM_Event event = new DM_Event();
        event.mNM = "addTextObj";
        event.mPageIndex = PageIndex;
        event.mDatas.setValue(2, new DM_PointF(pageViewPoint.x, pageViewPoint.y));
        event.mDatas.setValue(3, textBox.getFontName());
        event.mDatas.setValue(4, textBox.getFontSize());
        event.mDatas.setValue(5, textBox.getColor());
        event.mDatas.setValue(6, textBox.getAlignment());
        postEvent(event);

        Integer pageNum = PageIndex;
        if (!modifiedPages.contains(pageNum)) {
            modifiedPages.add(pageNum);
        }
    }

    void editFocusObj() {
        showInput();

        textBox.show();

        DM_Event event = new DM_Event();
        event.mNM = "editFocusObj";
        postEvent(event);

        // Only text objects (type 2) mark their page as modified.
        if (focusObj != null && focusObj.type == 2) {
            Integer pageNum = focusObj.pageIndex;

            if (!modifiedPages.contains(pageNum)) {
                modifiedPages.add(pageNum);
            }
        }
    }

    void deleteFocusObj() {
        if (focusObj == null) {
            return;
        }
        // The type and page are read before posting, so the page is recorded from the object as it
        // was when the delete was asked for.
        int type = focusObj.type;
        int pageIndex = focusObj.pageIndex;

        DM_Event event = new DM_Event();
        event.mNM = "deleteFocusObj";
        postEvent(event);

        if (type == 2) {
            Integer pageNum = pageIndex;
            if (!modifiedPages.contains(pageNum)) {
                modifiedPages.add(pageNum);
            }
        }
    }

    void selectAllFocusText() {
        showInput();

        textBox.show();

        DM_Event event = new DM_Event();
        event.mNM = "selectAllFocusObjText";
        postEvent(event);
    }

    void copyFocusText() {
        DM_Event event = new DM_Event();
        event.mNM = "copyFocusObjText";
        postEvent(event);
        // Works only because postEvent is synchronous: the core has put the text in slot 120 by
        // the time it returns. Empty or missing text leaves the clipboard unchanged.
        String text = (String) event.mDatas.getValue(120);
        if (!StringUtil2.isEmpty(text)) {
            ShareUtil.copyToClipboard(text);
        }
    }

    void changeTextFormat(int key, Object value) {
        DM_Event event = new DM_Event();
        event.mNM = "changeTextEditFormat";
        // The format key goes in slot 1 and its new value in slot 2.
        event.mDatas.setValue(1, key);
        event.mDatas.setValue(2, value);
        postEvent(event);
    }

    public void refreshToolBar() {
        // The popup is dismissed only when the "inMode" setting is true, which is also the
        // default.
        if (AppContext.getInstance().getSettings().getBoolean("NAME_CustomToolBar", "inMode", true)) {
            editTool.dismissPopup();
        }
    }

    void deactivateFocusObj() {
        // Nothing is sent when no object has focus.
        if (focusObj == null) {
            return;
        }
        DM_Event event = new DM_Event();
        event.mNM = "deactiveFocusObj";
        postEvent(event);
    }

    void selectEditingText() {
        // Each editing command shows the input box and text bar before posting, so the keyboard
        // stays up while the command runs.
        showInput();

        textBox.show();
        DM_Event event = new DM_Event();
        event.mNM = "onEditingSelect";
        postEvent(event);
    }

    void selectAllEditingText() {
        showInput();

        textBox.show();
        DM_Event event = new DM_Event();
        event.mNM = "onEditingSelectAll";
        postEvent(event);
    }

    void copyEditingText() {
        showInput();

        textBox.show();
        DM_Event event = new DM_Event();
        event.mNM = "onEditingCopy";
        postEvent(event);
        // Unlike copyFocusText, the copied text comes back in slot 1.
        String text = (String) event.mDatas.getValue(1);
        if (!StringUtil2.isEmpty(text)) {
            ShareUtil.copyToClipboard(text);
        }
    }

    void deleteEditingText() {
        showInput();

        textBox.show();
        DM_Event event = new DM_Event();
        event.mNM = "onEditingDelete";
        postEvent(event);
    }

    void pasteEditingText() {
        showInput();

        textBox.show();
        // The clipboard text goes in slot 1.
        String content = UiUtil.getClipboardText(AppContext.getInstance().getMainActivity());

        DM_Event event = new DM_Event();
        event.mNM = "onEditingPaste";
        event.mDatas.setValue(1, content);
        postEvent(event);
    }

    boolean dismissPanel() {
        // Closes at most one thing per call, the record panel first, then the focused object.
        // Returns false when nothing was open.
        if (recordPanel != null && recordPanel.isShown()) {
            recordPanel.setVisibility(LinearLayout.GONE);
            return true;
        } else if (focusObj != null) {
            deactivateFocusObj();
            return true;
        }
        return false;
    }

    void resetEditor() {
        // Deactivates focus before hiding the bars and input, then re-scrolls so any bottom offset
        // is cleared. The list of modified pages is emptied last.
        deactivateFocusObj();
        textBox.hide();
        hidePropertyBar();
        hideInputBox();
        refreshScroll();
        if (recordPanel != null && recordPanel.isShown()) {
            recordPanel.setVisibility(LinearLayout.GONE);
        }
        if (docView.getDocument() != null) {
            for (int i = 0; i < modifiedPages.size(); ++i) {
            }
        }
        modifiedPages.clear();
    }

    public void postAction(int pageIndex, PointF pageViewPoint, int kind) {

        // Runs only after loginThen calls back. The callback receives the kind, point and page
        // index.
        editTool.loginThen(new ActionResultCallback(this, kind, pageViewPoint, pageIndex));
    }

    boolean onCharInput(String s) {
        DM_Event event = new DM_Event();
        // Typed text is sent with type 1 against the page currently shown, not the focused
        // object's page. The method returns true whatever the core answers.
        event.mType = 1;
        event.mNM = "onChar";
        event.mPageIndex = readContext.getDocView().getCurrentPageIndex();
        event.mDatas.setValue(1, s);
        postEvent(event);

        return true;
    }

    KeyboardUtil.KeyboardListener getKeyboardListener() {
        // One listener is created lazily. It is removed and set on the root layout again on every
        // call, so the root never holds more than one keyboard listener.
        if (keyboardListener == null) {
            keyboardListener = new DelayedRefreshListener(this);
        }
        KeyboardUtil.removeKeyboardListener(readContext.getMainFrame().getRootLayout());
        KeyboardUtil.setKeyboardListener(readContext.getMainFrame().getRootLayout(), keyboardListener);
        return keyboardListener;
    }

    boolean isEditorVisible() {
        // On a pad this returns true. On a phone the text bar must be showing and have bottom
        // padding above 0, which adjustTextBottom sets from the keyboard height.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            return true;
        } else if (!textBox.isShowing() || textBox.getPadding().bottom <= 0) {
            return false;
        }
        return true;
    }

    void showInput() {
        showInputBox(true);
    }

    void showInputBox(boolean showKeyboard) {
        keyboardListener = getKeyboardListener();
        // The box is created and wired only once. Later calls only reset its text, attach it again
        // and show the keyboard.
        if (inputBox == null) {
            inputBox = new SelectionEditText(this, AppContext.getInstance().getApplicationContext());
            inputBox.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            inputBox.setSingleLine(false);
            inputBox.setText("");
            inputBox.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            inputBox.setOnEditorActionListener(new EditorDoneListener(this));

            inputBox.setOnKeyListener(new DeleteKeyListener(this));

            inputBox.addTextChangedListener(new TextDiffWatcher(this));
        }
        // When no focused text exists, the box is filled with ten spaces rather than left empty.
        if (focusObj != null && focusObj.text != null) {
            inputBox.setText(focusObj.text);
        } else {
            inputBox.setText("          ");
        }

        // The parent check stops a second addView of the same view, which would throw.
        if (inputBox.getParent() == null) {
            readContext.getMainFrame().getRootLayout().addView(inputBox);
        }

        KeyboardUtil.showKeyboard(inputBox);

        // When the keyboard is requested, an AutoCommitRunnable is posted to the main handler
        // after 500 ms.
        if (showKeyboard) {
            AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new AutoCommitRunnable(this), 500);
        }
    }

    void hideInputBox() {
        // Only acts while the box is attached. The keyboard is hidden before the view is removed.
        if (inputBox != null && inputBox.getParent() != null) {
            KeyboardUtil.hideKeyboard(inputBox);
            readContext.getMainFrame().getRootLayout().removeView(inputBox);
        }
    }

    void adjustTextBottom() {
        // For focused text, the text bar's bottom padding mirrors the keyboard height. It is
        // written only when the height changed.
        if (focusObj != null && focusObj.type == 2) {
            Rect rt = textBox.getPadding();
            int bottom = KeyboardUtil.getKeyboardHeight();
            if (bottom != rt.bottom) {
                rt.bottom = bottom;
                textBox.setPadding3(0, 0, 0, rt.bottom);
            }
        }
    }

    /**
     * Limits the bottom offset to between 0 and the keyboard height plus the text bar height. In
     * view mode 1 a page shorter than the root is centred, and that gap counts too. For example,
     * with endY 600, offset 550, root 1800 and page 1400, the gap is 200, the proposed offset is
     * 750, which is 150 over, so the offset becomes 400.
     */
    void clampBottomOffset() {
        int currOffset = docView.getBottomOffset();
        int beginY = textBox.getHeight();
        int endY = KeyboardUtil.getKeyboardHeight() + beginY;
        int suggestedOffset = currOffset;
        suggestedOffset = Math.min(endY, suggestedOffset);
        suggestedOffset = Math.max(0, suggestedOffset);
        if (docView.getReadingStatus().viewMode == 1) {
            PageView pageView = docView.getPageView(docView.getCurrentPageIndex());
            if (pageView != null) {
                int rootH = docView.getRootLayout().getHeight();
                int pageHeight = pageView.getPageViewHeight();
                if (pageHeight < rootH) {
                    int proposed = suggestedOffset + (rootH - pageHeight) / 2;
                    if (proposed > endY) {
                        int excess = proposed - endY;
                        suggestedOffset -= excess;
                    }
                }
            }
        }

        if (suggestedOffset != currOffset) {
            docView.setBottomOffset(suggestedOffset);
        }
    }

    void setBottomOffsetClamped(int suggestedOffset, int endY) {
        // Taking the minimum first and then the maximum means any endY of 0 or less gives 0.
        // Callers use (0, 0) to reset the offset.
        suggestedOffset = Math.min(endY, suggestedOffset);
        suggestedOffset = Math.max(0, suggestedOffset);
        docView.setBottomOffset(suggestedOffset);
    }

    void scrollToVisible(int pageIndex, RectF letfTopRect) {
        // The readable area is the root view minus the keyboard and text bar at the bottom, moved
        // down by the current offset. For example, a 1000x2000 view with endY 800 and offset 0
        // gives 0,0,1000,1200. A rect already inside it needs no scrolling.
        int beginY = textBox.getHeight();
        int endY = KeyboardUtil.getKeyboardHeight() + beginY;
        int viewWidth = docView.getRootLayout().getWidth();
        int viewHeight = docView.getRootLayout().getHeight();
        int currentBottomOffset = docView.getBottomOffset();
        RectF readArea = new RectF(0, 0, viewWidth, viewHeight);
        readArea.bottom -= endY;
        readArea.offset(0, currentBottomOffset);
        RectF dmRect = new RectF(letfTopRect);
        docView.convertPdfRectToPageViewRect(pageIndex, dmRect);
        RectF viewRect = new RectF(dmRect);
        docView.convertPageViewRectToDisplayViewRect(pageIndex, viewRect);
        if (readArea.contains(viewRect)) {
            return;
        }
        // A 100-pixel margin is kept around the target when scrolling horizontally and vertically.
        float p = 100.0f;
        PointF offset = new PointF();
        if (viewRect.width() > readArea.width() - p) {
            if (viewRect.left < 0.0f) {
                offset.x = viewRect.left - p;
            } else if (viewRect.left > p) {
                offset.x = viewRect.left - p;
            }
        } else {
            if (viewRect.left < 0.0f) {
                offset.x = viewRect.left - p;
            } else if (viewRect.right > readArea.right) {
                offset.x = viewRect.right - readArea.right + p;
            }
        }
        // A rect that fits with the margin is scrolled just into view. For example, with a bottom
        // of 1300 against 1200 the scroll is 200. Any overflow left after gotoPage is taken up by
        // the clamped bottom offset.
        if (viewRect.height() < readArea.height() - p) {
            if (viewRect.bottom > readArea.bottom) {
                offset.y = viewRect.bottom - readArea.bottom + p;
            } else if (viewRect.top < readArea.top) {
                offset.y = viewRect.top - readArea.top - p;
            }
            docView.convertPageViewPtToDisplayViewPt(pageIndex, offset);
            docView.gotoPage(pageIndex, offset.x, offset.y, false);
            RectF newDmRect = new RectF(letfTopRect);
            docView.convertPdfRectToPageViewRect(pageIndex, newDmRect);
            RectF newViewRect = new RectF(newDmRect);
            docView.convertPageViewRectToDisplayViewRect(pageIndex, newViewRect);
            if (newViewRect.bottom > readArea.bottom) {
                setBottomOffsetClamped((int) (currentBottomOffset + (newViewRect.bottom - readArea.bottom)), endY);
            } else if (newViewRect.top < readArea.top) {
                setBottomOffsetClamped((int) (currentBottomOffset - (readArea.top - newViewRect.top)), endY);
            }

        } else {
            // A rect too tall to fit has its top placed 100 pixels below the area's top. The
            // offset is then tuned against the focused object's top, so focusObj must not be null
            // here. Both callers check it first.
            offset.y = viewRect.top - readArea.top - p;
            docView.convertPageViewPtToDisplayViewPt(pageIndex, offset);
            docView.gotoPage(pageIndex, offset.x, offset.y, false);

            RectF activeRect = focusObj.getBBox().toRectF();
            docView.convertPdfRectToPageViewRect(pageIndex, activeRect);
            RectF hotspot = new RectF(activeRect);
            docView.convertPageViewRectToDisplayViewRect(pageIndex, hotspot);

            if (hotspot.top > readArea.top + p) {
                setBottomOffsetClamped((int) (currentBottomOffset + (hotspot.top - readArea.top - p)), endY);
            } else if (hotspot.top < readArea.top + p) {
                setBottomOffsetClamped((int) (currentBottomOffset - (readArea.top + p - hotspot.top)), endY);
            }
        }
    }

    void followCaret() {
        // Clamps any existing offset first, because the keyboard may have shrunk since it was set.
        if (docView.getBottomOffset() != 0) {
            clampBottomOffset();
        }

        if (focusObj == null) {
            return;
        }
        int pageIndex = focusObj.pageIndex;
        // Scrolls only when the caret is active on the focused object's page. The caret rect is in
        // PDF space, which scrollToVisible expects.
        if (caret != null && caret.active && caret.pageIndex == pageIndex) {
            scrollToVisible(pageIndex, caret.caretRect);
            if (docView.getBottomOffset() != 0) {
                clampBottomOffset();
            }
        }
    }

    void refreshScroll() {
        if (docView.getBottomOffset() != 0) {
            clampBottomOffset();
        }
        // With no focused object, or its page not loaded, the offset is reset to 0. Otherwise the
        // object's box is brought into view, then the caret.
        if (focusObj == null) {
            setBottomOffsetClamped(0, 0);
            return;
        }
        PageView pageView = docView.getPageView(focusObj.pageIndex);
        if (pageView == null) {
            setBottomOffsetClamped(0, 0);
            return;
        }
        int pageIndex = focusObj.pageIndex;
        scrollToVisible(pageIndex, focusObj.getBBox().toRectF());
        followCaret();
        if (docView.getBottomOffset() != 0) {
            clampBottomOffset();
        }
    }

    public void clearSelection() {
        // The page is refreshed before focusObj is cleared, so the old frame is redrawn away while
        // its page is still known.
        if (focusObj != null) {
            PageView pageView = docView.getPageView(focusObj.pageIndex);
            if (pageView != null) {
                pageView.refresh((Rect) null);
            }
        }
        focusObj = null;
        textBox.hide();
        refreshScroll();
        hidePropertyBar();
        hideInputBox();
    }

    protected void setPropertyIds(int action) {
        // Fills the bar's item list for an action, and setItems receives the items in this order.
        // Actions 3 and 4 share a set, action 10000 joins several sets, and any other action
        // leaves the list empty.
        propertyIds.clear();
        switch (action) {
            case 1:
                propertyIds.add(22);
                propertyIds.add(23);
                propertyIds.add(24);
                propertyIds.add(2);
                break;
            case 2:
                propertyIds.add(26);
                propertyIds.add(25);
                break;
            case 3:
            case 4:
                propertyIds.add(27);
                propertyIds.add(28);
                break;
            case 5:
                propertyIds.add(5);
                propertyIds.add(2);
                break;
            case 100:
                propertyIds.add(5);
                propertyIds.add(1);
                propertyIds.add(21);
                propertyIds.add(2);
                break;
            case 200:
                propertyIds.add(30);
                propertyIds.add(29);
                break;
            case 301:
                propertyIds.add(35);
                propertyIds.add(34);
                break;
            case 401:
                propertyIds.add(36);
                propertyIds.add(28);
                break;
            case 10000:
                propertyIds.add(1);
                propertyIds.add(21);
                propertyIds.add(2);
                propertyIds.add(22);
                propertyIds.add(23);
                propertyIds.add(24);
                propertyIds.add(26);
                propertyIds.add(25);
                propertyIds.add(27);
                propertyIds.add(28);
                propertyIds.add(30);
                propertyIds.add(29);
                break;
            default:
                break;
        }
    }

    void hidePropertyBar() {
        if (propertyBar.isShowing()) {
            propertyBar.hide();
        }
    }

    protected void showPropertyBar(int action, RectF viewRect) {
        // While the caret is active no bar opens, and pendingAction keeps its earlier value. The
        // bar is hidden before showAt so it opens fresh at the new rect, and a new listener
        // replaces the old one on each show.
        if (caret.isActive()) {
            return;
        }
        setPropertyIds(action);
        propertyBar.setItems(propertyIds);
        propertyBar.hide();
        propertyBar.setArrowVisible(false);
        propertyBar.showAt(viewRect);
        pendingAction = action;
        propertyBar.setListener(new PropertyActionListener(this));
    }

    /**
     * The gallery is not asked when the activity is missing or destroyed.
     */
    void showToast(int resId) {
        // Skipped when the main activity is missing or already destroyed, because the toast needs
        // a live activity.
        if (AppContext.getInstance().getMainActivity() == null || AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        UiUtil.showToast(AppContext.getInstance().getMainActivity(), resId);
    }

    void showCaptureTip(int resId) {
        // Uses the same activity check as showToast, and passes capturePath to the tip.
        if (AppContext.getInstance().getMainActivity() == null || AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        UiUtil.showCaptureTip(AppContext.getInstance().getMainActivity(), resId, capturePath, AppResource.getString("", R.string.fx_string_edit));
    }

    ProgressDialog progressDialog;

    final void openMediaPicker(int actionType) {
        // Action 35 opens the file panel with 0 and action 36 with 1. Any other value does
        // nothing. Both send their results to the shared resultListener.
        if (actionType == 35) {
            SelectFilePanel panel = new SelectFilePanel(0);
            panel.show(FileUtils.getAppDirectory(), resultListener);
        } else if (actionType == 36) {
            SelectFilePanel panel = new SelectFilePanel(1);
            panel.show(FileUtils.getAppDirectory(), resultListener);
        }
    }

    private DM_Event.EventListener resultListener = new EventResultHandler(this);

    LinearLayout recordPanel;

    private void buildRecordPanel() {
        // Builds a 100 dp wide panel centred in the root layout, with a label above an icon, and
        // adds it hidden. showRecordPanel is the only caller and calls it once.
        Context activity = AppContext.getInstance().getApplicationContext();
        recordPanel = new LinearLayout(activity);

        recordPanel.setBackgroundColor(AppResource.getColor("", R.color.ui_color_black_7f000000));
        recordPanel.setOrientation(LinearLayout.VERTICAL);
        activity = AppContext.getInstance().getApplicationContext();
        recordLabel = new TextView(activity);

        recordLabel.setTextColor(AppResource.getColor("", R.color.ui_color_white));
        recordLabel.setTextSize(AppContext.getInstance().getAppDisplay().dp2px(6.0F));
        recordLabel.setPadding(0, AppContext.getInstance().getAppDisplay().dp2px(10.0F), 0, AppContext.getInstance().getAppDisplay().dp2px(10.0F));

        activity = AppContext.getInstance().getApplicationContext();
        recordIcon = new ImageView(activity);

        recordIcon.setImageResource(R.drawable._60500_record_w);
        recordIcon.setPadding(AppContext.getInstance().getAppDisplay().dp2px(10.0F), 0, AppContext.getInstance().getAppDisplay().dp2px(10.0F), AppContext.getInstance().getAppDisplay().dp2px(10.0F));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        recordPanel.addView(recordLabel, layoutParams);
        recordPanel.addView(recordIcon, layoutParams);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppContext.getInstance().getAppDisplay().dp2px(100.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(recordPanel, params);
        recordPanel.setVisibility(LinearLayout.GONE);
    }

    boolean recordActive;
    TextView recordLabel;
    ImageView recordIcon;

    final void showRecordPanel() {
        // The panel is built on first use. Each show resets it to the not-recording label and icon
        // and replaces the click listener, so each click toggles recording with the current
        // recorder.
        if (recordPanel == null) {
            buildRecordPanel();
        }

        final AudioRecorder recorder = AudioRecorder.getInstance();

        recordActive = false;
        recordPanel.setVisibility(LinearLayout.VISIBLE);
        recordLabel.setText(AppResource.getString("", R.string.create_multimedia_record_start));
        recordIcon.setImageResource(R.drawable._60500_record_w);

        recordPanel.setOnClickListener(new RecordToggleClickListener(this, recorder));
    }

    final void pickVideo() {
        Intent getAlbum = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The chosen video comes back to the main activity's onActivityResult with request code
        // 304.
        AppContext.getInstance().getMainActivity().startActivityForResult(getAlbum, 304);
    }

    /** Asks for the camera and microphone that a recording needs, and starts nothing. */
    final void prepareCamera() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        AppContext.getInstance().getMainActivity().requestPermissions(permissions, true, AppResource.getString("", R.string.rd_function_recording), null);
    }

    final void requestRecordPermission() {
        // Asks for the same permissions as prepareCamera, but passes a RecordVideoTask to run
        // after the request.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        AppContext.getInstance().getMainActivity().requestPermissions(permissions, true, AppResource.getString("", R.string.rd_function_recording), new RecordVideoTask(this));
    }

    void insertMedia(String realPath) {
        // A missing or empty file is ignored without a message. A file over the limit shows the
        // size toast. For example, 314,572,801 bytes is rejected and 314,572,800 is accepted.
        File tmp = new File(realPath);
        if (!tmp.exists())
            return;
        if (tmp.length() == 0)
            return;
        if (tmp.length() > maxFileSizeBytes) {
            String tips = String.format(AppResource.getString("annot_fat_filesizelimit_meg", R.string.annot_fat_filesizelimit_meg), 300);
            AppContext.getInstance().getToastManager().show(tips);
            return;
        }
        MultiMediaModule module = (MultiMediaModule) AppContext.getInstance().getModuleByName("MultiMeidaModule");
        int index = AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex();
        // The media goes into the box last placed by setBoxAt on the current page. The progress
        // dialog is queued before addMedia starts.
        Rect rt = toRect(boxStart, boxEnd);
        postCaptureTask();
        module.addMedia(AppContext.getInstance().getReaderContext().getDocView().getPageView(index), new RectF(rt), realPath, new PageEventListener(this));
    }

    private void postCaptureTask() {
        // Shows the progress dialog on the UI thread, and postRefresh dismisses it the same way,
        // so both can be called from any thread.
        AppContext.getInstance().getThreadManager().runOnUiThread(new ShowProgressRunnable(this));
    }

    final void postRefresh() {
        AppContext.getInstance().getThreadManager().runOnUiThread(new DismissProgressRunnable(this));
    }

    public void hideRecordPanel() {
        if (recordPanel == null || !recordPanel.isShown()) {
            return;
        }
        recordPanel.setVisibility(LinearLayout.GONE);
    }

    public void setCustomMode(boolean custom) {
        // Changing the mode also releases the focused object.
        this.customMode = custom;
        deactivateFocusObj();
    }

    /** Ends typing in the focused text; without keepFocus the text object is released too. */
    void finishTextEdit(boolean keepFocus) {
        hideInputBox();
        textBox.hide();
        if (!keepFocus) {
            deactivateFocusObj();
        }
    }

    /** Something is being edited: an object has the focus or a recording runs. */
    boolean isEditing() {
        return focusObj != null || (recordPanel != null && recordPanel.isShown());
    }

    /** Stops a running recording and hides its panel; the recording is not inserted. */
    void stopAudio() {
        // The recorder is stopped only while recording, but ready is cleared and the panel hidden
        // in every case.
        if (recordActive) {
            AudioRecorder.getInstance().stop();
            recordActive = false;
        }
        ready = false;
        hideRecordPanel();
    }
}
