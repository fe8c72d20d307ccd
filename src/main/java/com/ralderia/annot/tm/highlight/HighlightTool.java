/*
 * Creates highlight annotations from a drag on a page, in text mode (characters picked by
 * TextSelection while a loupe follows the finger) or in area mode (a plain rectangle). Touch
 * events start the selection, extend it on move, and on release convert it to PDF coordinates and
 * pass it to addAnnot. addAnnot builds an HLT_Annot and its undo item, sends them through the tool
 * manager, and on success records the undo item and adds the annotation to its page view. Color
 * and opacity feed both paints and are loaded from stored style, so areaMode must be set before
 * activation: loadStyle, initToolbar and setEnabled choose their keys by it.
 */
package com.ralderia.annot.tm.highlight;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.tm.TextMarkupAnnot;
import com.ralderia.annot.tm.MarkupAnnot;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.loupe.LoupeView;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.items.ToolbarPopupImpl;
import com.lantelix.commonlibrary.constants.PrefKeys;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

import java.util.ArrayList;

public class HighlightTool implements DocSelection {
    /**
     * MULTIPLY blending darkens the page under the highlight, so text beneath stays readable.
     */
    private Paint fillPaint;

    /**
     * Scratch integer rectangle reused by onDraw for each rounded view-space rectangle.
     */
    private Rect dirtyBounds;

    protected ArrayList<Integer> integerList = new ArrayList<Integer>();

    private Matrix matrix = new Matrix();
    /**
     * Set by onActivate and cleared by onDeactivate and by addAnnot after a drag; while false,
     * onTouchEvent consumes events without selecting.
     */
    boolean active;
    int color;
    /**
     * Alpha on a 0-255 scale; refreshPropertyBar converts it to the bar's 0-100 scale.
     */
    private int opacity;
    private PropertyBarActions.PropertyListener propertyListener;
    private PropertyBarActions propertyBar;

    private Paint areaPaint;
    private int pageWidth;
    private int pageHeight;
    /**
     * Page-view pixels, kept by updateSelection with left not past right and top not past bottom.
     */
    Rect selectionRect;// 长按屏幕的时候，手指所圈的范围

    /**
     * Previous repaint area in view coordinates, merged with the next one by invalidateTouch;
     * emptied on activation and deactivation so the first repaint covers only the new area.
     */
    RectF touchRect;

    final TextSelection selection;

    /**
     * Page where the drag began; onDraw skips other pages and moves from other pages change no
     * selection.
     */
    private int pageIndex;
    private int[] propertyValues = new int[PropertyBarActions.fillColors.length];

    /**
     * Area-mode rectangle, in view coordinates while dragging and converted in place to PDF
     * coordinates on release, just before addAnnot reads it.
     */
    RectF areaRect = new RectF();

    private RectF tempRect = new RectF();

    private Point touchPoint = new Point();

    private RectF scratchRect = new RectF();

    private RectF invalidateRect = new RectF();

    private Rect invalidateBounds = new Rect();

    /**
     * When set, onDraw casts it to HLT_Annot and paints its rectangles.
     */
    DM_Annot annot;

    ReaderContext reader;

    /**
     * Persists the flag under the same key that initToolbar reads back, so both must see the same
     * areaMode.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        AppContext.getInstance().getSettings().putBoolean(areaMode ? "area" + getName() : getName(), this.enabled);
    }

    boolean enabled;

    boolean skipSave = false;
    boolean skipNotify = false;
    boolean areaMode;

    /**
     * Builds the paints before loadStyle, because loadStyle ends in setColorAndOpacity, which sets
     * both paints' colors.
     */
    public HighlightTool() {
        super();

        reader = AppContext.getInstance().getReaderContext();
        selection = new TextSelection();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        selectionRect = new Rect();
        dirtyBounds = new Rect();
        touchRect = new RectF();

        propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();

        AppContext.getInstance().getReaderContext().initModules();

        reader.getMainFrame().getAnnotToolbar().putStyle(157, new ToolbarInitListener(this));
        reader.getMainFrame().getAnnotToolbar().putStyle(163, new ToolbarShowListener(this));


        loadStyle();
    }

    /**
     * Shows the long-press hint once; the preference flag is written right after showing so later
     * calls stay silent.
     */
    final void showLongPressHint() {
        boolean shown = PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean(PrefKeys.HIGHLIGHT_HINT_SHOWN, false);
        if (!shown) {
            Toast toast = Toast.makeText(AppContext.getInstance().getApplicationContext(), "长按选中文本注释", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).putBoolean2(PrefKeys.HIGHLIGHT_HINT_SHOWN, true);
        }
    }

    void setPropertyListener(PropertyBarActions.PropertyListener pl) {
        this.propertyListener = pl;

    }

    public void clearPropertyListener() {
        this.propertyListener = null;
    }

    /**
     * Copies the shared palette into propertyValues so the bar gets its own array, then pushes
     * color, opacity on the 0-100 scale, and the current listener, which is null after
     * clearPropertyListener.
     */
    public void refreshPropertyBar() {
        System.arraycopy(PropertyBarActions.fillColors, 0, propertyValues, 0, propertyValues.length);
        propertyBar.setColors(propertyValues);
        propertyBar.setPropertyInt(1L, color);
        propertyBar.setPropertyInt(2L, AnnotUtil.opacity255To100(opacity));
        propertyBar.selectObject(3L);
        propertyBar.setPropertyListener(propertyListener);
    }

    public String getName() {
        return "HighlightTool";
    }

    public int correspondingReadState() {
        return 0;
    }


    /**
     * Resets the drag state, reloads the stored style for the current mode, and adds a new hidden
     * loupe to the root layout; onDeactivate removes it, so each activation needs a matching
     * deactivation.
     */
    public void onActivate() {
        active = true;
        selection.clear();
        touchRect.setEmpty();

        loadStyle();
        refreshPropertyBar();
        initToolbar();

        overlayView = new LoupeView(AppContext.getInstance().getApplicationContext());
        AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(overlayView);
        overlayView.setVisibility(LoupeView.GONE);
    }

    /**
     * A stored 0 counts as unset: color 0 falls back to fillColors[1] and opacity 0 to 0xFF.
     */
    private void loadStyle() {
        if (areaMode) {
            color = DisplayUtil.getInt("AreaHighlight", "Color");
            opacity = DisplayUtil.getInt("AreaHighlight", "Opacity");
        } else {
            color = DisplayUtil.getInt("Highlight", "Color");
            opacity = DisplayUtil.getInt("Highlight", "Opacity");
        }
        if (0 == color) {
            color = PropertyBarActions.fillColors[1];
        }
        if (0 == opacity) {
            opacity = 0xFF;
        }
        setColorAndOpacity(color, opacity);
    }

    public void onDeactivate() {
        active = false;

        selection.clear();

        touchRect.setEmpty();

        AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(overlayView);
    }

    public void onDraw(DocView dv, Canvas canvas) {
    }

    @Override
    public boolean onTouchEvent(DocView dv, MotionEvent e, MotionEvent motionEvent1, int eventType,
                                PointF pointF) {
        return false;
    }

    private LoupeView overlayView;

    /**
     * A touch-down on a damaged page shows a tip and clears the active tool instead of selecting.
     */
    public boolean onTouchEvent(PageView pageView, MotionEvent e, MotionEvent motionEvent1, int eventType, PointF pointF) {
        if (pageView.getPage().isDamaged() && eventType == MotionEvent.ACTION_DOWN) {
            StringUtil2.showDamagedTip(AppContext.getInstance().getApplicationContext());
            AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
            return true;
        }

        if (!active) {
            return true;
        }


        switch (eventType) {
            case MotionEvent.ACTION_DOWN: {
                return false;
            }
            // Per its comment, starts a new selection. The start point is recorded in view
            // coordinates first, because pointF is then converted in place to PDF coordinates for
            // the character lookup. Page size is cached for clamping later moves; if no character
            // is under the point, the text selection is not started.
            case 101:// begins a new selection
            {
                setStartPoint((int) pointF.x, (int) pointF.y);
                areaRect.setEmpty();
                pageWidth = pageView.getPageViewWidth();
                pageHeight = pageView.getPageViewHeight();
                pageIndex = pageView.getPageIndex();
                if (!areaMode) {
                    pageView.convertPageViewPtToPdfPt(pointF);
                    int charIndex = pageView.getPage().getTextPage().getCharIndexAtPoint(pointF, 1000, 1000);
                    if (charIndex >= 0) {
                        tempRect.set(selectionRect);
                        pageView.convertPageViewRectToPdfRect(tempRect);
                        selection.start(pageView.getPage(), charIndex, tempRect);
                    }
                }

                if (!areaMode) {
                    overlayView.setVisibility(LoupeView.VISIBLE);
                    overlayView.onTouchEvent(e);
                }
                return true;
            }
            // There is no break, so a release runs the cancel code. A cancelled drag adds no
            // annotation.
            case MotionEvent.ACTION_UP: {

            }
            // Hides the loupe for both release and cancel. A cancel drops the selection and
            // repaints; a release with no text rectangles or an empty area returns false and adds
            // nothing.
            case MotionEvent.ACTION_CANCEL://CANCELED
            {
                overlayView.setVisibility(LoupeView.GONE);
                if (eventType == MotionEvent.ACTION_CANCEL) {
                    selection.clear();
                    selectionRect.setEmpty();
                    pageView.invalidate();
                    return true;
                }
                if (!areaMode) {
                    if (selection.getRects().size() == 0) {
                        return false;
                    }
                    // Rectangles are recomputed from the page's text before the annotation takes
                    // them.
                    selection.setRects(selection.calculateRects(pageView.getPage()));
                } else {
                    if (areaRect.isEmpty()) {
                        return false;
                    }
                    // Converted in place, so areaRect holds PDF coordinates when addAnnot copies
                    // it.
                    pageView.convertPageViewRectToPdfRect(areaRect);
                }
                addAnnot(pageIndex, true, null, false, null, null);

                return true;
            }
            case 2: //ACTION_MOVE
            {
                // selectionRect is updated before the page check, but the text selection and
                // areaRect stay unchanged when the move comes from another page.
                updateSelection((int) pointF.x, (int) pointF.y);
                if (pageIndex != pageView.getPageIndex()) {
                    return true;
                }


                if (!areaMode) {
                    pageView.convertPageViewPtToPdfPt(pointF);
                    int charIndex = pageView.getPage().getTextPage().getCharIndexAtPoint(pointF, 1000, 1000);
                    if (charIndex >= 0) {
                        tempRect.set(selectionRect);
                        pageView.convertPageViewRectToPdfRect(tempRect);
                        selection.update(pageView.getPage(), charIndex, tempRect);
                    }
                    invalidateTouch(pageView, selection.getBBox());
                } else {
                    // tempRect is converted to PDF coordinates because invalidateTouch takes PDF
                    // coordinates and converts back to view space.
                    areaRect.set(selectionRect.left, selectionRect.top, selectionRect.right, selectionRect.bottom);
                    tempRect.set(areaRect);
                    pageView.convertPageViewRectToPdfRect(tempRect);
                    invalidateTouch(pageView, tempRect);
                }

                if (!areaMode) {
                    overlayView.onTouchEvent(e);
                }

                return true;

            }
        }
        // Event types not handled above are not consumed.
        return false;
    }

    private void setStartPoint(int x, int y) {
        touchPoint.x = x;
        touchPoint.y = y;
        // Collapsed to the start point; updateSelection rebuilds it on the first move.
        selectionRect.set(x, y, 0, 0);
    }

    /**
     * Clamps the finger to [0, pageWidth] by [0, pageHeight], then spans from the start point to
     * it. Example: start (100, 200) and finger (40, 250) gives x below and y above the start, so
     * the rectangle is (40, 200, 100, 250). On a tie two branches match but set the same
     * rectangle.
     */
    private void updateSelection(int x, int y) {
        if (x < 0) {
            x = 0;
        }

        if (y < 0) {
            y = 0;
        }

        if (x > pageWidth) {
            x = pageWidth;
        }

        if (y > pageHeight) {
            y = pageHeight;
        }

        if (x >= touchPoint.x && y >= touchPoint.y) {
            selectionRect.set(touchPoint.x, touchPoint.y, x, y);
        }
        if (x >= touchPoint.x && y <= touchPoint.y) {
            selectionRect.set(touchPoint.x, y, x, touchPoint.y);
        }

        if (x <= touchPoint.x && y >= touchPoint.y) {
            selectionRect.set(x, touchPoint.y, touchPoint.x, y);
        }

        if (x <= touchPoint.x && y <= touchPoint.y) {
            selectionRect.set(x, y, touchPoint.x, touchPoint.y);
        }
    }

    /**
     * Paints the live text selection, then the pending annot's rectangles, converting each from
     * PDF to view space and drawing only its part inside the canvas clip, since intersect shrinks
     * dirtyBounds to the overlap. In area mode selectionRect is already in view space and is drawn
     * directly.
     */
    public void onDraw(PageView dv, Canvas canvas) {
        if (pageIndex != dv.getPageIndex()) {
            return;
        }

        Rect rect = canvas.getClipBounds();

        for (RectF r : selection.getRects()) {
            scratchRect.set(r);
            dv.convertPdfRectToPageViewRect(scratchRect);
            scratchRect.round(dirtyBounds);

            if (dirtyBounds.intersect(rect)) {
                AppLogger.debug("suyu", "--H--onDraw 1--");
                canvas.save();
                canvas.drawRect(dirtyBounds, fillPaint);
                canvas.restore();
            }
        }

        if (annot != null) {
            HLT_Annot hlt = (HLT_Annot) annot;
            for (RectF r : hlt.getRectFs()) {
                scratchRect.set(r);
                dv.convertPdfRectToPageViewRect(scratchRect);
                scratchRect.round(dirtyBounds);

                if (dirtyBounds.intersect(rect)) {
                    AppLogger.debug("suyu", "--H--onDraw 2--");
                    canvas.save();
                    canvas.drawRect(dirtyBounds, fillPaint);
                    canvas.restore();
                }
            }
        }

        if (areaMode) {
            AppLogger.debug("suyu", "AreaTool create drawing...");
            canvas.save();
            canvas.drawRect(selectionRect, areaPaint);
            canvas.restore();
        }
    }

    /**
     * Both paints get the same combined color, so text and area previews match.
     */
    public void setColorAndOpacity(int color, int opacity) {
        this.color = color;
        this.opacity = opacity;
        fillPaint.setColor(AnnotUtil.colorWithAlpha(color, opacity));
        areaPaint.setColor(AnnotUtil.colorWithAlpha(color, opacity));
        onColorChanged(color);

    }

    private void onColorChanged(int color) {
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * The next addAnnot comes from annotation properties, not from the user's drag.
     */
    void setFromProperties(boolean fromProperties) {
        this.fromProperties = fromProperties;
    }

    /**
     * The next addAnnot comes from a text markup's quad points, not from the user's drag.
     */
    void setFromTextMarkup(boolean fromTextMarkup) {
        this.fromTextMarkup = fromTextMarkup;
    }

    private boolean fromProperties;
    private boolean fromTextMarkup;

    public boolean isAreaMode() {
        return areaMode;
    }

    public void setAreaMode(boolean areaMode) {
        this.areaMode = areaMode;
    }

    /**
     * Builds and submits one highlight. With props, its geometry comes from a TextMarkupAnnot's
     * quad points or a MarkupAnnot's selection rectangles; without props, from the tool's own
     * drag.
     */
    protected void addAnnot(final int pageIndex, final boolean select, AnnotProperties props, final boolean isUndo, final DM_Event.EventListener userListener, final AppParams params) {
        // Set first so that touches arriving before reactivation cannot start another selection.
        // An add from properties or a text markup is not the user's drag and leaves the tool as
        // it is.
        if (!fromProperties && !fromTextMarkup) {
            active = false;
        }
        // Both flags hold for a single call and are cleared here before any return.
        fromProperties = false;
        fromTextMarkup = false;

        // & binds tighter than |, so the low 24 bits of the converted color get the opacity in the
        // top byte. Example: converted color 0x00FF00 with opacity 0x80 gives 0x8000FF00.
        final int t_color = AnnotUtil.convertColor(color) & 0xFFFFFF | (opacity << 24);//将透明和颜色叠加
        final HLT_Annot t_hlt_annot = new HLT_Annot(null, "Highlight", null, t_color);
        if (props != null && props instanceof TextMarkupAnnot) {
            TextMarkupAnnot t_tma_annot = (TextMarkupAnnot) props;
            t_hlt_annot.setProperties(props);
            t_hlt_annot.setQuadPoints(t_tma_annot.getCoords());
        } else if (props != null && props instanceof MarkupAnnot) {
            MarkupAnnot annot = (MarkupAnnot) props;
            t_hlt_annot.setProperties(props);
            t_hlt_annot.setRectFs(annot.getTextSelection().getRects());
            t_hlt_annot.setColor(t_color);
            t_hlt_annot.setOpacity(opacity);
        } else {
            if (selection == null) {
                if (userListener != null)
                    userListener.onEvent(null, false, 0, null);
                return;
            }
            if (!areaMode) {
                t_hlt_annot.setRectFs(selection.getRects());
                AppLogger.debug("suyu", "AddAnnot HLT : " + selection.getBBox().toString());

                for (RectF rect : selection.getRects()) {
                    AppLogger.debug("suyu", "AddAnnot HLT : rectArray " + rect.toString());
                }

                t_hlt_annot.setBBox(AnnotUtil.toDmRectF(selection.getBBox()));
                t_hlt_annot.setContents("");
            } else {
                // areaRect is copied into the list, so clearing it on the next drag does not
                // change the annotation.
                ArrayList<RectF> list = new ArrayList<RectF>();
                list.add(new RectF(areaRect));

                t_hlt_annot.setRectFs(list);
                t_hlt_annot.setBBox(AnnotUtil.toDmRectF(areaRect));
                t_hlt_annot.setContents("");
            }
            t_hlt_annot.setOpacity(opacity);
            t_hlt_annot.setFlags(4);
            t_hlt_annot.setNM(AnnotUtil.getUuid(null));
            String author = DisplayUtil.getAuthor(AppContext.getInstance().getReaderContext().getDocView().getDocument());
            t_hlt_annot.setAuthor(author);
            t_hlt_annot.setSubject("Highlight");
            if (areaMode) {
                // The intent separates area highlights from text highlights.
                t_hlt_annot.setIntent("AreaHi");
            }
            // One timestamp serves as both creation and modification date.
            String date = AnnotUtil.getCurrentDate();
            t_hlt_annot.setModifiedDate(date);
            t_hlt_annot.setCreationDate(date);
        }

        // The undo item carries the same rectangles, bounding box and page index as the
        // annotation, so undo can rebuild it.
        final HLT_AddUndoItem hlt_AddUndoItem = new HLT_AddUndoItem();
        hlt_AddUndoItem.setCurrentValue(t_hlt_annot);
        hlt_AddUndoItem.mPageIndex = pageIndex;
        hlt_AddUndoItem.setRectFs(t_hlt_annot.getRectFs());
        hlt_AddUndoItem.setBbox(t_hlt_annot.getBBox());

        AnnotUtil.prepareAnnot(reader.getDocView().getDocument(), t_hlt_annot);
        AnnotUtil.prepareUndoItem(reader.getDocView().getDocument(), hlt_AddUndoItem, false);

        HLT_AddEvent event = new HLT_AddEvent(hlt_AddUndoItem);
        AppContext.getInstance().getReaderContext().getToolManager()
                .notifyEventConditional(2, "Highlight", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), isUndo, new DM_Event.EventListener() {
                    @Override
                    public void onEvent(DM_Event data, boolean succeed, int type, com.ralderia.doc.model.DM_Page checker) {
                        // On success the undo item is recorded only when this call is not itself
                        // an undo, and the annotation is added only if that page view exists; its
                        // rectangle callback then repaints that area.
                        if (succeed) {
                            if (!isUndo)
                                reader.getDocView().getDocument().addUndoItem(hlt_AddUndoItem);
                            if (reader.getDocView().getPageView(pageIndex) != null) {
                                reader.getDocView().getPageView(pageIndex).addAnnot(t_hlt_annot, select, new DMRectCallBack() {
                                    @Override
                                    public void getRect(RectF rectF) {
                                        if (rectF != null) {
                                            AppLogger.debug("suyu", "AddAnnotHLT :" + rectF.toString());
                                        }
                                        invalidateRect(reader.getDocView().getPageView(pageIndex), rectF);
                                    }
                                });
                            }
                        }

                        // params and userListener are filled and called whether or not the add
                        // succeeded.
                        if (params != null) {
                            AppLogger.debug("suyu", "onEvent:params is not null");
                            params.setValue(AppParams.PARAM_ANNOT, t_hlt_annot);
                            params.setValue(AppParams.PARAM_PAGEINDEX, t_hlt_annot.getPage());
                        }

                        if (type == DM_Event.EVT_UNDOREDOCHANGED) {
                            refreshDocument();
                        }
                        if (userListener != null) {
                            userListener.onEvent(data, succeed, type, checker);
                        }
                    }
                });
    }


    /**
     * Repaints the new area merged with the previous touch area, then stores the new area, in
     * view coordinates, as touchRect for the next call.
     */
    private void invalidateTouch(PageView pv, RectF rect) {
        AppLogger.debug("suyu", "invalidateTouch HLT: rectF" + rect.toString());
        if (rect == null)
            return;

        RectF dirty = new RectF(rect);
        pv.convertPdfRectToPageViewRect(dirty);
        // A copy is passed because mergeRects can union into its first argument, and dirty must
        // stay intact to become the next touchRect.
        mergeRects(new RectF(dirty), touchRect).roundOut(invalidateBounds);
        pv.invalidate(invalidateBounds);
        touchRect.set(dirty);
    }

    /**
     * Counts the corners the two rectangles share. Empty r2 returns r1 as is; three or four shared
     * corners return r1 unchanged; otherwise r1 is unioned with r2 in place. Example: (0,0,10,10)
     * and (0,0,10,20) share the two top corners, so the union (0,0,10,20) is returned as a new
     * copy.
     */
    private RectF mergeRects(RectF r1, RectF r2) {
        if (r2.isEmpty())
            return r1;
        int equals = 0;
        if (r1.left == r2.left && r1.top == r2.top)
            equals++;
        if (r1.right == r2.right && r1.top == r2.top)
            equals++;
        if (r1.left == r2.left && r1.bottom == r2.bottom)
            equals++;
        if (r1.right == r2.right && r1.bottom == r2.bottom)
            equals++;
        if (equals == 2) {
            //two corners equal

            RectF unionedFrame = r1;
            unionedFrame.union(r2);
            RectF unionedFrame1 = new RectF(r1);
            return unionedFrame1;
        } else if (equals == 3 || equals == 4) {
            //three or four corners equal
            return r1;
        }

        r1.union(r2);
        return r1;
    }

    /**
     * Converts a PDF rectangle to view space and rounds outward so partly covered pixels are
     * refreshed too.
     */
    private void invalidateRect(PageView pv, RectF rect) {
        if (rect == null || pv == null)
            return;
        invalidateRect.set(rect);
        pv.convertPdfRectToPageViewRect(invalidateRect);
        invalidateRect.roundOut(invalidateBounds);
        pv.refresh(invalidateBounds, true, false, new ICallBack() {
            @Override
            public void onCall() {

            }
        });

    }

    public void refreshDocument() {
        AppContext.getInstance().getReaderContext().getDocView().getDocument();
    }


    /**
     * Both arguments are ignored; the check runs only while a document is open.
     */
    public void checkCanAddAnnot(DocSelection oldValue, DocSelection newValue) {
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().canAddAnnot();
        }
    }

    /**
     * Builds the confirm popup item, wired to ConfirmClickListener, and reloads enabled from the
     * key setEnabled writes for the current mode.
     */
    private void initToolbar() {
        ToolbarPopupImpl popmenu = new ToolbarPopupImpl(AppContext.getInstance().getApplicationContext());
        popmenu.setItemId(100);
        popmenu.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "rd_annot_create_ok_selector", R.drawable._30500_rd_annot_create_ok_selector));

        popmenu.setOnClickListener(new ConfirmClickListener(this));

        if (areaMode) {
            enabled = AppContext.getInstance().getSettings().getBoolean("area" + getName(), false);
        } else {
            enabled = AppContext.getInstance().getSettings().getBoolean(getName(), false);
        }

        String space = AppResource.getString("atb_space_and_button", R.string.atb_space_and_button);
        String ok = AppResource.getString("fx_string_ok", R.string.fx_string_ok);
        String text = ok + space;
        popmenu.setText(text);
    }

    public void setSkipSave(boolean skip) {
        skipSave = skip;
    }

    public void setSkipNotify(boolean skip) {
        skipNotify = skip;
    }

    /**
     * Returns 0 for every event id.
     */
    @Override
    public int handleEventFromJni(int eventID, AppParams inParams, AppParams outParams) {
        return 0;
    }
}
