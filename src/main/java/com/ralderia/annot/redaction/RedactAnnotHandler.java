/*
 * Drives a redaction annotation's selection, drawing, editing, deletion and application in the
 * document view. Selecting builds a popup menu and sets redactAnnot, the one annotation onDraw
 * paints with a dashed red outline and its fill color; deselecting and the delete and apply
 * callbacks clear it. Modify, delete and apply each build an RDA_ event and hand it to the tool
 * manager's notifyEventConditional, with a callback class that updates the page, document and view
 * once the event completes. Adding is passed to the RedactionTool delegate.
 */
package com.ralderia.annot.redaction;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.propertybar.imp.PopupMenu;

import java.util.ArrayList;

public class RedactAnnotHandler implements AnnotHandler {

    @Override
    public boolean canTouch(DM_Annot annot) {
        // Every redaction accepts touches; hit testing is left to containsPoint.
        return true;
    }

    @Override
    public DM_RectF getAnnotBBox(DM_Annot annot) {
        return annot.getBBox();
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {
        // The point is compared directly with the bounding box, so it must be in the same
        // coordinate space as that box.
        return annot.getBBox().contains(point.x, point.y);
    }

    @Override
    public String getType() {
        // The same type string is passed to notifyEventConditional and used by UndoAddCallback
        // when it rebuilds an annotation.
        return "Redact";
    }

    /**
     * Rounds the rectangle outward to whole pixels, then grows each side by width; for example
     * (10.2, 5.7, 20.1, 9.0) with width 2 becomes (10, 5, 21, 9) and then (8, 3, 23, 11).
     */
    private Rect toRect(RectF rectF, int width) {
        Rect rect = new Rect();
        rectF.roundOut(rect);
        rect.inset(-width, -width);
        return rect;
    }

    @Override
    public void onSelected(DM_Annot annot, boolean requestFoucus) {
        // The outline is always red; the fill takes the annotation's own color.
        strokePaint.setColor(AppResource.getColor("", R.color.red));

        fillPaint.setColor(AnnotUtil.convertColor(annot.getColor()));

        // Items are rebuilt on every selection, so they reflect the current permissions and lock
        // state.
        menuItems.clear();
        // Item 3 is added only when permissionLevel is not 3. Items 41 and 2 are added only when
        // the document can add annotations and this one is not locked.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canAddAnnot()) {
            if (AnnotUtil.isLocked(AppContext.getInstance().getReaderContext().getDocView().getDocument(), annot)) {
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().permissionLevel != 3) {
                    menuItems.add(3);
                }
            } else {
                menuItems.add(41);
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().permissionLevel != 3) {
                    menuItems.add(3);
                }
                menuItems.add(2);
            }
        } else {
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().permissionLevel != 3) {
                menuItems.add(3);
            }
        }
        propertyBar.setItems(menuItems);
        // The listener holds this annotation, so every menu action acts on the annotation selected
        // here.
        propertyBar.setListener(new RedactMenuListener(this, annot));
        // Converted in place below when the page view exists; the popup is then placed from the
        // converted rectangle.
        RectF position = annot.getBBox().toRectF();
        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annot.getPage().getPageIndex());
        if (pageView != null) {
            pageView.convertPdfRectToPageViewRect(position);
            Rect rect = toRect(position, 0);
            AppContext.getInstance().getReaderContext().getDocView().refreshPageRect(pageView.getPageIndex(), position);
            // redactAnnot is set only once this refresh completes, through
            // SetCurrentAnnotCallback; with no page view it is set at once.
            pageView.refresh(rect, requestFoucus, false, new SetCurrentAnnotCallback(this, annot));
        } else {
            redactAnnot = annot;
        }
        propertyBar.showAt(position);
    }

    @Override
    public void onDeselected(DM_Annot annot, boolean refresh) {
        // The popup and menu items are dropped first, before any early return.
        propertyBar.hide();
        menuItems.clear();
        DM_Page page = annot.getPage();
        // A page flagged by isExpiried is not redrawn; only the drawn reference is cleared.
        if (page.isExpiried()) {
            redactAnnot = null;
            return;
        }

        dirty = false;

        // Without refresh the reference is cleared at once; when refreshing with a page view,
        // ClearAnnotCallback clears it after the repaint, so the outline stays until then.
        if (!refresh) {
            redactAnnot = null;
            return;
        }

        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(page.getPageIndex());
        if (pageView == null) {
            return;
        }
        RectF position = annot.getBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(position);
        // Grown by 2 pixels per side beyond the rounded box, a wider area than the zero-width
        // selection refresh.
        Rect rect = toRect(position, 2);
        pageView.refresh(rect, true, false, new ClearAnnotCallback(this));
    }

    @Override
    public void addAnnot(int eventType, AnnotProperties properties, boolean autoDelete, boolean fromOnDraw, EventListener listener, AppParams params) {
        // Creation is delegated to RedactionTool; without a delegate the listener gets a failure
        // with a null event and page.
        if (delegate != null) {
            delegate.applyRedaction(eventType, autoDelete, properties, fromOnDraw, listener, params);
        } else if (listener != null) {
            listener.onEvent(null, false, 0, null);
        }
    }

    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, boolean fromXml, EventListener listener, AppParams params) {
        // Null properties leave nothing to apply, so failure is reported and the annotation is
        // left unchanged.
        if (properties == null) {
            if (listener != null) {
                listener.onEvent(null, false, 0, null);
            }
            return;
        }

        // The old contents are captured before being overwritten, so the undo item can restore
        // them.
        String undoContents = annot.getContents();
        annot.setContents(properties.getContents());
        annot.setAuthor(properties.getAuthor());

        // The live fill paint follows the new color only when the edited annotation is the one
        // being drawn; the outline stays red.
        if (redactAnnot == annot) {
            strokePaint.setColor(AppResource.getColor("", R.color.red));
            fillPaint.setColor(AnnotUtil.convertColor(properties.getColor()));
        }

        // Color and modified date are written in commitModify, which also builds the undo item.
        commitModify(annot, properties.getColor(), properties.getModifiedDate(), undoContents, addUndo, fromXml, listener, params);
    }

    private void commitModify(DM_Annot annot, int color, String modifiedDate, String undoContents, boolean addUndo, boolean fromXml, EventListener listener, AppParams params) {
        DM_Page page = annot.getPage();
        // An annotation without a page gets a failure report and no event is sent.
        if (page == null) {
            if (listener != null) {
                listener.onEvent(null, false, 0, null);
            }
            return;
        }

        // The old color is read before setColor, so undo can restore it while redo uses the new
        // value.
        int undoColor = annot.getColor();
        annot.setColor(color);
        // A null date means the current time is used; callers can pass their own date instead.
        if (modifiedDate == null) {
            annot.setModifiedDate(AnnotUtil.getCurrentDate());
        } else {
            annot.setModifiedDate(modifiedDate);
        }

        // The undo item records the page index and both the old and the new color and contents.
        RDA_ModifyUndoItem undoItem = new RDA_ModifyUndoItem();
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = page.getPageIndex();
        undoItem.mRedoColor = color;
        undoItem.mRedoContents = annot.getContents();
        undoItem.mUndoColor = undoColor;
        undoItem.mUndoContents = undoContents;
        RDA_ModifyEvent event = new RDA_ModifyEvent(undoItem);
        // The undo item is recorded before the event runs, whatever its outcome.
        if (addUndo)
            AppContext.getInstance().getReaderContext().getDocView().getDocument().addUndoItem(undoItem);

        // ModifyCallback finishes the page update and notifies the caller once the tool manager
        // reports back.
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventConditional(2, "Redact", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), fromXml, new ModifyCallback(this, annot, params, listener));
    }

    @Override
    public final void removeAnnot(DM_Annot annot, boolean addUndo, boolean fromXml, EventListener listener, AppParams params) {
        // The annotation stops being the current one before it is deleted.
        if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
        }

        DM_Page page = annot.getPage();
        if (page == null) {
            if (listener != null) {
                listener.onEvent(null, false, 0, null);
            }
            return;
        }

        // The undo item keeps the annotation's values, its page index and its rectangle list.
        RDA_DeleteUndoItem undoItem = new RDA_DeleteUndoItem();
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = page.getPageIndex();
        // The cast requires the annotation to be an RDA_Annot; any other type throws
        // ClassCastException.
        undoItem.setRectFs(((RDA_Annot) annot).getRectFs());
        RDA_DeleteEvent event = new RDA_DeleteEvent(undoItem);

        // Once the event succeeds, DeleteCallback removes the annotation from the page and redraws
        // its area.
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventConditional(2, "Redact", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), fromXml, new DeleteCallback(this, annot, params, listener));
    }

    /**
     * Called from ApplyEventCallback after the user confirms the warning dialog; ApplyCallback
     * then removes the annotation and resets the undo history.
     */
    final void applyRedaction(final DM_Annot annot) {
        if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
        }

        RDA_ApplyEvent event = new RDA_ApplyEvent(annot);
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventConditional(2, "Redact", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), false, new ApplyCallback(this, annot));
    }

    @Override
    public int handleEvent(int type, AppParams param, AppParams result) {
        // Type 1 removes an annotation: param value 1 holds the lookup string and value 2 the page
        // index. The page is fetched with PageCallback, which finishes the removal. Other types
        // are ignored, and 0 is always returned.
        if (type == 1) {
            String contents = (String) param.getValue(1);
            int pageIndex = (Integer) param.getValue(2);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().getPage(pageIndex, new PageCallback(this, contents));
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent e1, MotionEvent e2, int type, PointF point, DM_Annot annot) {
        // Types 0, 1, 2, 101 and any unlisted type are not handled and return false.
        switch (type) {
            case 0:
            case 1:
            case 2:
                break;
            case 100:
                // A touch on the annotation that is already current is claimed only if it lands on
                // the same page and inside the box.
                if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                    return pageView.getPageIndex() == annot.getPage().getPageIndex()
                            && containsPoint(annot, point);
                }
                // Any other annotation is made current and the touch is claimed.
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(annot, true);
                return true;
            case 101:
            default:
                return false;
        }

        return false;
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        // Only the annotation stored in redactAnnot is painted, and only on its own page view.
        if (pageView == null || annot == null || pageView.getPageIndex() != annot.getPage().getPageIndex() || redactAnnot != annot)
            return;
        DM_RectF dm_rectf = annot.getBBox();
        // Shared scratch rectangles are reused across draws and across the loop below.
        tmpRectF.set(dm_rectf.left, dm_rectf.top, dm_rectf.right, dm_rectf.bottom);
        pageView.convertPdfRectToPageViewRect(tmpRectF);
        tmpRectF.roundOut(tmpRect);
        // The outline is drawn outset pixels outside the rounded box on each side.
        tmpRect.inset(-outset, -outset);

        canvas.save();
        canvas.drawRect(tmpRect, strokePaint);

        // Each redacted rectangle is rounded to the nearest pixels and filled only where it
        // overlaps the canvas clip.
        Rect clipRect = canvas.getClipBounds();
        RDA_Annot redactAnnot1 = (RDA_Annot) redactAnnot;
        for (RectF rectf : redactAnnot1.getRectFs()) {
            tmpRectF.set(rectf);
            pageView.convertPdfRectToPageViewRect(tmpRectF);
            tmpRectF.round(tmpRect);
            if (tmpRect.intersect(clipRect)) {
                canvas.drawRect(tmpRect, fillPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {
        // This pass only keeps the popup positioned over the current redaction on each draw.
        DM_Annot annot = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
        if (annot == null || annot.getAnnotHandler() != this)
            return;
        PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
        if (pageView == null)
            return;

        // The position comes from redactAnnot, not from the current annotation checked above.
        if (redactAnnot != null) {
            tmpRectF.set(redactAnnot.getBBox().toRectF());
            pageView.convertPdfRectToPageViewRect(tmpRectF);
            AppContext.getInstance().getReaderContext().getDocView().refreshPageRect(pageView.getPageIndex(), tmpRectF);
            propertyBar.updateRect(tmpRectF);
        }
    }

    /**
     * Clears the drawn redaction without repainting, through onDeselected with refresh false,
     * which also hides the popup.
     */
    public void refreshRedactAnnot() {
        if (redactAnnot != null) {
            onDeselected(redactAnnot, false);
        }
    }

    public RedactAnnotHandler() {
        // Outline paint: an antialiased dashed stroke whose width and dash come from DisplayUtil;
        // its color is set on each selection.
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtil.getStrokeWidth());
        strokePaint.setPathEffect(DisplayUtil.getDashPathEffect());
        // SRC_OVER draws the fill color over the page content according to its alpha.
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // The popup from getInstance has its items and listener replaced on each selection.
        propertyBar = PopupMenu.getInstance();
        menuItems = new ArrayList<Integer>();
    }

    @Override
    public boolean onTouchEvent(DocView pdfViewCtrl, MotionEvent e1, MotionEvent e2, int type, PointF point) {
        // Touches that are not tied to a page are never consumed by this handler.
        return false;
    }

    /**
     * Before all redactions are applied, a redaction being edited is deselected, so it is applied
     * as it is saved.
     */
    void prepare() {
        // Deselects only when the current annotation belongs to this handler.
        DM_Annot current = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
        if (current != null && current.getAnnotHandler() == this) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
        }
    }

    /**
     * OK sends success and Cancel sends failure to the listener, each with a null event and page,
     * and both close the dialog.
     */
    public void showApplyWarning(final EventListener listener) {
        PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
        dialog.setTitle(AppResource.getString("", R.string.fx_string_warnning));
        dialog.getDivider().setVisibility(View.GONE);
        dialog.getPromptView().setText(R.string.rd_redaction_applay_warning);
        dialog.getOkButton().setOnClickListener(new ConfirmClickListener(this, listener, dialog));
        dialog.getCancelButton().setOnClickListener(new ApplyWarningCancelClickListener(this, listener, dialog));
        dialog.show();
    }

    /**
     * Not assigned in this class; while it is null, addAnnot reports failure through its listener.
     */
    RedactionTool delegate;

    private Rect tmpRect = new Rect();
    private RectF tmpRectF = new RectF();
    /**
     * Pixel distance by which onDraw grows the outline beyond the box.
     */
    private int outset = AppResource.getDimension("annot_highlisht_paintbox_outset", AppResource.getIdentifier(AppResource.R2.dimen, "annot_highlisht_paintbox_outset", R.dimen.annot_highlisht_paintbox_outset));

    private PopupMenu propertyBar;
    private ArrayList<Integer> menuItems;

    private Paint strokePaint = new Paint();
    private Paint fillPaint;

    /**
     * The annotation onDraw paints. It is set on selection, cleared by deselect and by the delete
     * and apply callbacks, and always compared by reference.
     */
    DM_Annot redactAnnot;

    private boolean dirty;

}
