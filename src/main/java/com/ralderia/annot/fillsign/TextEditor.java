package com.ralderia.annot.fillsign;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.Layout;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * The in-place editor of fill-and-sign text: an EditText that remembers the page it edits, the
 * page view's size and the PDF point of its top-left corner, and can list its laid-out lines.
 */
class TextEditor extends EditText {

    /**
     * The editor's lines as laid out on screen, line breaks included.
     */
    static class LineInfo {
        final ArrayList<String> lines = new ArrayList<String>();
    }

    final FillSignTool tool;
    final LineInfo lineInfo = new LineInfo();
    private int pageIndex = -1;
    private final Point pvSize = new Point();
    private final PointF docLtOffset = new PointF();
    private int textStyle;

    TextEditor(FillSignTool tool, Context context) {
        super(context);
        this.tool = tool;
    }

    /**
     * The sizes the editor lays text out with (font size, letter and line spacing).
     */
    void setProperty(FillSignSettings settings) {
        setLineSpacing(0, settings.lineSpacingScale);
    }

    int getPageIndex() {
        return pageIndex;
    }

    void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    Point getPvSize() {
        return pvSize;
    }

    void setPvSize(Point size) {
        pvSize.set(size.x, size.y);
    }

    /**
     * The PDF point of the editor's top-left corner.
     */
    PointF getDocLtOffset() {
        return docLtOffset;
    }

    void setDocLtOffset(PointF point) {
        docLtOffset.set(point);
    }

    /**
     * 0 for free text, 1 for comb (boxed) text.
     */
    int getTextStyle() {
        return textStyle;
    }

    void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    /**
     * Fills lineInfo from the current layout; without a layout yet the text's own lines are
     * used.
     */
    void measureLines() {
        lineInfo.lines.clear();
        CharSequence text = getText();
        Layout layout = getLayout();
        if (layout == null) {
            lineInfo.lines.addAll(FillSignItem.splitLines(text.toString()));
            return;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            lineInfo.lines.add(text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString());
        }
    }
}
