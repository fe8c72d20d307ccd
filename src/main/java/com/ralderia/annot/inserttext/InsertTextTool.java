package com.ralderia.annot.inserttext;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_TextPage;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.customtoolbar.CustomToolbarController;

/**
 * Insert-text tool. In insert mode (1) a tap on a character asks for the text to insert and puts
 * a caret before or after it; in replace mode (2) dragging selects the text to replace, and the
 * caret comes with a strikeout over the selection. Rects are in PDF coordinates.
 */
public class InsertTextTool implements DocSelection {
    final ReaderContext documentManager;
    final Context context;
    final int editMode;
    int color;
    int opacity = 100;
    int savedColor;
    int savedOpacity;
    boolean committed;
    CustomToolbarController.ToolSlot selectedSlot;
    CustomToolbarController.ToolbarCallback toolbarCallback;

    final TextSelection textSelection = new TextSelection();
    /**
     * The tapped character (insert) or the selected text (replace).
     */
    final RectF selectionRect = new RectF();
    /**
     * Extra area, in page view pixels, to repaint when the dialog closes.
     */
    final RectF popupRect = new RectF();
    boolean vertical;
    int pageIndex = -1;
    boolean pendingReplace;
    Dialog dialog;
    boolean dialogVisible;
    EditText editText;
    Button confirmButton;
    private final Paint selectionPaint = new Paint();
    private int anchorIndex = -1;

    /**
     * editMode 1 inserts text, 2 replaces the selected text.
     */
    public InsertTextTool(int editMode) {
        this.editMode = editMode;
        documentManager = AppContext.getInstance().getReaderContext();
        context = AppContext.getInstance().getApplicationContext();
        String name = editMode == 2 ? "ReplaceText" : "InsertText";
        color = DisplayUtil.getInt(name, "Color", PropertyBarActions.fillColors[0]);
        opacity = DisplayUtil.getInt(name, "Opacity", 100);
        committed = AppContext.getInstance().getSettings().getBoolean(getName(), false);
        selectionPaint.setColor(0x400000FF);
    }

    public String getName() {
        return editMode == 2 ? "ReplaceTextTool" : "InsertTextTool";
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * Shows the tool's style in the property bar.
     */
    void refreshState() {
        PropertyBarActions bar = documentManager.getMainFrame().getPropertyBar();
        int[] colors = new int[PropertyBarActions.fillColors.length];
        System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
        bar.setColors(colors);
        bar.setPropertyInt(1L, color);
        bar.setPropertyInt(2L, opacity);
        bar.selectObject(3L);
    }

    public int correspondingReadState() {
        return 0;
    }

    public void onActivate() {
        textSelection.clear();
        selectionRect.setEmpty();
        popupRect.setEmpty();
        dialogVisible = false;
    }

    public void onDeactivate() {
        if (dialogVisible && dialog != null) {
            dialog.dismiss();
        }
        textSelection.clear();
        selectionRect.setEmpty();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && documentManager.getToolManager().getActiveTool() == this) {
            documentManager.getToolManager().setActiveTool((DocSelection) null);
            return true;
        }
        return false;
    }

    public void onDraw(DocView docView, Canvas canvas) {
    }

    public boolean onTouchEvent(DocView docView, MotionEvent e, MotionEvent mapped, int eventType, PointF point) {
        return false;
    }

    /**
     * Insert mode asks for text on a tap; replace mode selects by dragging and asks on release.
     */
    public boolean onTouchEvent(PageView pageView, MotionEvent e, MotionEvent mapped, int eventType, PointF point) {
        if (dialogVisible) {
            return true;
        }
        PointF pdfPoint = new PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pdfPoint);
        DM_TextPage textPage = pageView.getPage().getTextPage();
        int charIndex = textPage.getCharIndexAtPoint(pdfPoint, 10, 10);
        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
                textSelection.clear();
                if (charIndex < 0) {
                    return false;
                }
                pageIndex = pageView.getPageIndex();
                anchorIndex = charIndex;
                textSelection.select(pageView.getPage(), charIndex, charIndex);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (editMode == 2 && charIndex >= 0 && anchorIndex >= 0 && pageIndex == pageView.getPageIndex()) {
                    textSelection.select(pageView.getPage(), Math.min(anchorIndex, charIndex), Math.max(anchorIndex, charIndex));
                    pageView.invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (anchorIndex < 0 || pageIndex != pageView.getPageIndex() || textSelection.getRects().isEmpty()) {
                    return true;
                }
                DM_TextPage.CharInfo info = textPage.getCharInfo(anchorIndex);
                vertical = info != null && info.mTextObject != null && info.mTextObject.mVert;
                RectF box = textSelection.getBBox();
                selectionRect.set(box);
                anchorIndex = -1;
                showDialog(pageView, point);
                return true;
            default:
                return false;
        }
    }

    /**
     * Shades the selected text while the dialog asks for the new text.
     */
    public void onDraw(PageView pageView, Canvas canvas) {
        if (pageView.getPageIndex() != pageIndex) {
            return;
        }
        for (RectF r : textSelection.getRects()) {
            RectF rect = new RectF(r);
            pageView.convertPdfRectToPageViewRect(rect);
            canvas.drawRect(rect, selectionPaint);
        }
    }

    public int handleEventFromJni(int eventID, AppParams inParams, AppParams outParams) {
        return 0;
    }

    private void showDialog(PageView pageView, PointF point) {
        dialog = new Dialog(documentManager.getMainFrame().getActivity());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        editText.addTextChangedListener(new ConfirmButtonTextWatcher(this));
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setEnabled(false);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        if (editMode == 2) {
            pendingReplace = true;
            confirmButton.setOnClickListener(new ReplaceSelectionClickListener(this, pageView));
            dialog.setOnDismissListener(new TextEditDismissListener(this, pageView));
        } else {
            confirmButton.setOnClickListener(new PopupPositionClickListener(this, pageView, new PointF(point.x, point.y)));
            dialog.setOnDismissListener(new InsertTextDismissListener(this, pageView));
        }
        layout.addView(editText);
        layout.addView(confirmButton);
        layout.addView(cancelButton);
        dialog.setContentView(layout);
        dialogVisible = true;
        dialog.show();
    }

    /**
     * Adds the caret (with the typed text) at caretRect; in replace mode the strikeout over the
     * selection follows once the caret is on the page.
     */
    void addStrikeOutAnnot(DM_Page page, RectF caretRect) {
        IST_Annot annot = new IST_Annot(page, "Caret", new DM_RectF(caretRect), AnnotUtil.convertColor(color));
        annot.setOpacity(AnnotUtil.opacity100To255(opacity));
        annot.setNM(AnnotUtil.getUuid(null));
        annot.setAuthor(DisplayUtil.getAuthor(documentManager.getDocView().getDocument()));
        annot.setContents(editText == null ? "" : editText.getText().toString());
        annot.setSubject(editMode == 2 ? "Replace" : "Insert Text");
        annot.setIntent(editMode == 2 ? "Replace" : "");
        annot.setFlags(4);
        String date = AnnotUtil.getCurrentDate();
        annot.setCreationDate(date);
        annot.setModifiedDate(date);

        IST_AddUndoItem undoItem = new IST_AddUndoItem();
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = page.getPageIndex();
        undoItem.mSelection.setStart(textSelection.getStart());
        undoItem.mSelection.setEnd(textSelection.getEnd());
        undoItem.mSelection.setRects(textSelection.getRects());
        undoItem.mSelection.setText(textSelection.getText(page));

        DM_Event event = new DM_Event(DM_Event.OP_CREATE) {
            @Override
            public boolean isModifyDocument() {
                return true;
            }
        };
        event.mPageIndex = page.getPageIndex();
        event.mNM = annot.getNM();
        event.mUndoItem = undoItem;
        AnnotUtil.prepareAnnot(documentManager.getDocView().getDocument(), annot);
        documentManager.getToolManager().notifyEvent(2, "Caret", event, documentManager.getDocView().getDocument(),
                new AddAnnotEventListener(this, annot, null, true, undoItem, null));
    }

    /**
     * Adds popupRect (page view pixels) to rect, so closing the dialog repaints it too, and
     * forgets it.
     */
    void applyPopupRect(Rect rect) {
        if (!popupRect.isEmpty()) {
            Rect extra = new Rect();
            popupRect.roundOut(extra);
            rect.union(extra);
        }
        popupRect.setEmpty();
    }

    /**
     * Ends an insert or replace: the selection goes (unless a replace still waits for its
     * strikeout, which is built from it), and an uncommitted tool is left.
     */
    void finishEdit() {
        if (!pendingReplace) {
            textSelection.clear();
        }
        selectionRect.setEmpty();
        popupRect.setEmpty();
        dialogVisible = false;
        if (!committed && documentManager.getToolManager().getActiveTool() == this) {
            documentManager.getToolManager().setActiveTool((DocSelection) null);
        }
    }
}
