package com.ralderia.annot.ft.log;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.doc.PageView;

import java.util.ArrayList;

/**
 * Lays out and draws the text of a free text annotation that is edited in place: wraps the text
 * into lines that fit the box, draws them with a blinking caret, and maps a tap to a character
 * index. Sizes are in page view pixels; font sizes are given in PDF points.
 */
public class TextComposer {

    /**
     * The blinking caret: each run toggles it and schedules the next toggle.
     */
    public class CursorBlinker extends View implements Runnable {
        CursorBlinker(Context context) {
            super(context);
        }

        @Override
        public void run() {
            cursorShown = !cursorShown;
            if (pageView != null) {
                pageView.invalidate();
            }
            postDelayed(this, 500);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CursorBlinker cursorView;
    private PageView pageView;
    private String contents = "";
    private boolean editing;
    private final PointF origin = new PointF();
    private final PointF touchPoint = new PointF();
    private float width;
    private float height;
    private String font = "Helvetica";
    private float fontSize = 12.0f;
    private int selection;
    private ArrayList<String> lines = new ArrayList<String>();
    private int keyboardHeight;
    private boolean cursorShown = true;
    private final PointF cursorPoint = new PointF();
    private TextBox.TextBoxListener listener;

    public TextComposer() {
        cursorView = new CursorBlinker(AppContext.getInstance().getApplicationContext());
    }

    /**
     * Unifies line breaks to \n; null becomes an empty text.
     */
    public static String normalizeText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }

    public CursorBlinker getCursorView() {
        return cursorView;
    }

    public void setEditListener(TextBox.TextBoxListener listener) {
        this.listener = listener;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    /**
     * Where to scroll so that x, y stays visible above the keyboard.
     */
    public PointF getScrollPoint(PageView pageView, float x, float y) {
        return new PointF(x, y + keyboardHeight);
    }

    public void setContents(PageView pageView, String contents, boolean editing) {
        this.pageView = pageView;
        this.contents = normalizeText(contents);
        this.editing = editing;
    }

    public void setOrigin(PointF origin) {
        this.origin.set(origin);
    }

    /**
     * A tap point in page view coordinates; (0, 0) means none. The next compose() places the caret
     * there.
     */
    public void setTouchPoint(PointF point) {
        touchPoint.set(point);
    }

    /**
     * A width of 0 lets lines grow as long as their text.
     */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setTextColor(int color, int opacity) {
        paint.setColor((color & 0xFFFFFF) | (opacity << 24));
    }

    public void setFont(String font, float fontSize) {
        this.font = font;
        this.fontSize = fontSize;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    /**
     * Forgets the text, the tap and the caret.
     */
    public void reset() {
        contents = "";
        lines.clear();
        touchPoint.set(0, 0);
        selection = 0;
        keyboardHeight = 0;
        cursorView.removeCallbacks(cursorView);
    }

    /**
     * A font size in PDF points as page view pixels.
     */
    public float measureFontSize(PageView pageView, String font, float fontSize) {
        return pageView.convertPdfSizeToPageViewSize(fontSize);
    }

    /**
     * The narrowest box that still holds one wide character.
     */
    public float getMinTextWidth(PageView pageView, String font, float fontSize) {
        preparePaint(pageView, font, fontSize);
        return paint.measureText("W") + 2;
    }

    /**
     * Wraps text into lines no wider than rect (page view pixels).
     */
    public ArrayList<String> composeText(PageView pageView, RectF rect, String text, String font, float fontSize) {
        preparePaint(pageView, font, fontSize);
        return wrap(normalizeText(text), rect.width());
    }

    /**
     * Grows rect so that lines fit: wide enough for the widest line and tall enough for all.
     */
    public void adjustTextRect(PageView pageView, String font, float fontSize, RectF rect, ArrayList<String> lines) {
        preparePaint(pageView, font, fontSize);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        if (rect.width() < widest) {
            rect.right = rect.left + widest;
        }
        float needed = Math.max(1, lines.size()) * lineHeight();
        if (rect.height() < needed) {
            rect.bottom = rect.top + needed;
        }
    }

    /**
     * Lays the current contents out, places the caret and tells the listener the sizes.
     */
    public void compose() {
        if (pageView == null) {
            return;
        }
        preparePaint(pageView, font, fontSize);
        lines = wrap(contents, width);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        if (touchPoint.x != 0 || touchPoint.y != 0) {
            selection = indexAt(touchPoint.x, touchPoint.y);
            touchPoint.set(0, 0);
            if (listener != null) {
                listener.onSelectionChanged(selection);
            }
        }
        updateCursorPosition();
        if (listener != null) {
            listener.onWidthChanged(widest);
            listener.onHeightChanged(Math.max(1, lines.size()) * lineHeight());
        }
    }

    /**
     * Works out where the caret is and tells the listener.
     */
    public void updateCursorPosition() {
        int remaining = Math.max(0, Math.min(selection, contents.length()));
        int row = 0;
        float x = origin.x;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (remaining <= line.length() || i == lines.size() - 1) {
                x = origin.x + paint.measureText(line, 0, Math.min(remaining, line.length()));
                row = i;
                break;
            }
            remaining -= line.length() + (lineEndsWithBreak(i) ? 1 : 0);
        }
        cursorPoint.set(x, origin.y + row * lineHeight());
        if (listener != null) {
            listener.onEditPointChanged(cursorPoint.x, cursorPoint.y);
        }
    }

    /**
     * Draws the lines from the origin, and the caret while editing.
     */
    public void draw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float y = origin.y - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, origin.x, y, paint);
            y += lineHeight();
        }
        if (editing && cursorShown) {
            canvas.drawLine(cursorPoint.x, cursorPoint.y, cursorPoint.x, cursorPoint.y + lineHeight(), paint);
        }
    }

    private float lineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    private boolean lineEndsWithBreak(int index) {
        int offset = 0;
        for (int i = 0; i < index; i++) {
            offset += lines.get(i).length();
            if (offset < contents.length() && contents.charAt(offset) == '\n') {
                offset++;
            }
        }
        offset += lines.get(index).length();
        return offset < contents.length() && contents.charAt(offset) == '\n';
    }

    /**
     * The character index nearest to x, y (page view coordinates).
     */
    private int indexAt(float x, float y) {
        int row = (int) ((y - origin.y) / lineHeight());
        row = Math.max(0, Math.min(row, lines.size() - 1));
        int index = 0;
        for (int i = 0; i < row; i++) {
            index += lines.get(i).length() + (lineEndsWithBreak(i) ? 1 : 0);
        }
        if (lines.isEmpty()) {
            return 0;
        }
        String line = lines.get(row);
        int column = line.length();
        for (int c = 0; c <= line.length(); c++) {
            if (origin.x + paint.measureText(line, 0, c) >= x) {
                column = c;
                break;
            }
        }
        return index + column;
    }

    private void preparePaint(PageView pageView, String font, float fontSize) {
        paint.setTextSize(measureFontSize(pageView, font, fontSize));
        paint.setTypeface(toTypeface(font));
    }

    private static Typeface toTypeface(String font) {
        if (font == null) {
            return Typeface.SANS_SERIF;
        }
        String name = font.toLowerCase();
        if (name.contains("courier")) {
            return Typeface.MONOSPACE;
        }
        if (name.contains("times")) {
            return Typeface.SERIF;
        }
        return Typeface.SANS_SERIF;
    }

    /**
     * Splits text at line breaks and wraps each paragraph at word boundaries to maxWidth; a
     * maxWidth of 0 or less does not wrap.
     */
    private ArrayList<String> wrap(String text, float maxWidth) {
        ArrayList<String> result = new ArrayList<String>();
        for (String paragraph : text.split("\n", -1)) {
            if (maxWidth <= 0 || paint.measureText(paragraph) <= maxWidth) {
                result.add(paragraph);
                continue;
            }
            int start = 0;
            while (start < paragraph.length()) {
                int count = paint.breakText(paragraph, start, paragraph.length(), true, maxWidth, null);
                if (count <= 0) {
                    count = 1;
                }
                int end = start + count;
                if (end < paragraph.length()) {
                    int space = paragraph.lastIndexOf(' ', end - 1);
                    if (space > start) {
                        end = space + 1;
                    }
                }
                result.add(paragraph.substring(start, end));
                start = end;
            }
        }
        return result;
    }
}
