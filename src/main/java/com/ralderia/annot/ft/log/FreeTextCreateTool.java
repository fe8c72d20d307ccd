package com.ralderia.annot.ft.log;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Creation tool shared by typewriter and callout: a tap on a page opens an inline editor there,
 * the typed text is drawn in place with TextComposer, and the next tap (or leaving the tool)
 * turns it into an annotation. Points are kept in PDF coordinates.
 */
public abstract class FreeTextCreateTool implements DocSelection {
    /**
     * Width of a new text box in PDF units.
     */
    protected static final float BOX_WIDTH = 150.0f;

    public final ReaderContext reader;
    public final TextComposer paint = new TextComposer();
    public PropertyBarActions propertyBar;
    public EditText editor;
    public boolean isEditing;
    public boolean isNew = true;
    public boolean keepEditor;
    public String pendingContents = "";
    public DM_Annot pendingAnnot;
    /**
     * Top-left corner of the text box being typed (PDF coordinates).
     */
    public final PointF origin = new PointF();
    /**
     * The tapped point that opened the editor (PDF coordinates).
     */
    public final PointF anchorPoint = new PointF();
    public final PointF pressPoint = new PointF();
    public float pressX;
    public float pressY;
    public int activeIndex = -1;

    protected int color;
    protected int opacity = 255;
    protected String fontName = "Helvetica";
    protected float fontSize = 12.0f;
    public int pageIndex = -1;

    protected FreeTextCreateTool() {
        reader = AppContext.getInstance().getReaderContext();
        propertyBar = reader.getMainFrame().getPropertyBar();
    }

    public abstract String getName();

    /**
     * Turns the typed text into an annotation on pageView's page.
     */
    protected abstract void createAnnot(PageView pageView, String contents);

    /**
     * Where the text box of a tap at pdfPoint starts; the typewriter starts it at the tap.
     */
    protected void placeTextBox(PointF pdfPoint) {
        origin.set(pdfPoint);
    }

    /**
     * Draws what the subclass adds around the text box (page view coordinates).
     */
    protected void drawDecoration(PageView pageView, Canvas canvas, RectF textRect) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The property bar's percent (0..100), kept as 0..255 as an annotation's opacity is.
     */
    public void setOpacity(int opacity) {
        this.opacity = AnnotUtil.opacity100To255(opacity);
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int correspondingReadState() {
        return 0;
    }

    public void onActivate() {
        isNew = true;
    }

    public void onDeactivate() {
        commit();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && reader.getToolManager().getActiveTool() == this) {
            reader.getToolManager().setActiveTool((DocSelection) null);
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
     * A tap opens the editor at the tapped point; a tap while typing finishes the annotation.
     */
    public boolean onTouchEvent(PageView pageView, MotionEvent e, MotionEvent mapped, int eventType, PointF point) {
        if (eventType == MotionEvent.ACTION_DOWN) {
            pressX = point.x;
            pressY = point.y;
            pressPoint.set(point);
            return true;
        }
        if (eventType != MotionEvent.ACTION_UP) {
            return false;
        }
        if (isEditing) {
            commit();
            return true;
        }
        if (!reader.getDocView().getDocument().canAddAnnot()) {
            return true;
        }
        PointF pdfPoint = new PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pdfPoint);
        pageIndex = pageView.getPageIndex();
        anchorPoint.set(pdfPoint);
        placeTextBox(pdfPoint);
        openEditor();
        return true;
    }

    /**
     * Draws the text being typed and the caret.
     */
    public void onDraw(PageView pageView, Canvas canvas) {
        if (!isEditing || editor == null || pageView.getPageIndex() != pageIndex) {
            return;
        }
        RectF textRect = getTextRect(pageView);
        paint.setContents(pageView, editor.getText().toString(), true);
        paint.setOrigin(new PointF(textRect.left, textRect.top));
        paint.setSize(textRect.width(), textRect.height());
        paint.setTextColor(color, opacity);
        paint.setFont(fontName, fontSize);
        paint.setSelection(editor.getSelectionEnd());
        paint.compose();
        paint.draw(canvas);
        drawDecoration(pageView, canvas, textRect);
    }

    public int handleEventFromJni(int eventID, AppParams inParams, AppParams outParams) {
        return 0;
    }

    /**
     * The text box being typed in page view coordinates: BOX_WIDTH wide, as tall as its lines.
     */
    protected RectF getTextRect(PageView pageView) {
        RectF rect = new RectF(origin.x, origin.y, origin.x + BOX_WIDTH, origin.y - fontSize * 1.2f);
        pageView.convertPdfRectToPageViewRect(rect);
        RectF view = new RectF(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom),
                Math.max(rect.left, rect.right), Math.max(rect.top, rect.bottom));
        String text = editor == null ? "" : editor.getText().toString();
        paint.adjustTextRect(pageView, fontName, fontSize, view, paint.composeText(pageView, view, text, fontName, fontSize));
        return view;
    }

    private void openEditor() {
        editor = new EditText(AppContext.getInstance().getApplicationContext());
        editor.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                PageView pageView = reader.getDocView().getPageView(pageIndex);
                if (pageView != null) {
                    pageView.invalidate();
                }
            }
        });
        reader.getMainFrame().getRootLayout().addView(editor);
        editor.requestFocus();
        KeyboardUtil.showKeyboard(editor);
        isEditing = true;
        paint.getCursorView().postDelayed(paint.getCursorView(), 500);
    }

    /**
     * Ends typing; non-empty text becomes an annotation, otherwise the editor just closes.
     */
    protected void commit() {
        if (!isEditing || editor == null) {
            return;
        }
        pendingContents = TextComposer.normalizeText(editor.getText().toString());
        PageView pageView = reader.getDocView().getPageView(pageIndex);
        if (pendingContents.length() > 0 && pageView != null) {
            createAnnot(pageView, pendingContents);
        } else {
            closeEditor();
        }
    }

    /**
     * Removes the editor and resets the typing state.
     */
    public void closeEditor() {
        if (editor != null) {
            KeyboardUtil.hideKeyboard(editor);
            reader.getMainFrame().getRootLayout().removeView(editor);
            editor = null;
        }
        isEditing = false;
        paint.getCursorView().removeCallbacks(paint.getCursorView());
        paint.setKeyboardHeight(0);
        pendingContents = "";
        origin.set(0, 0);
        pressPoint.set(0, 0);
        activeIndex = -1;
        pressX = 0;
        pressY = 0;
        PageView pageView = reader.getDocView().getPageView(pageIndex);
        if (pageView != null) {
            pageView.invalidate();
        }
    }
}
