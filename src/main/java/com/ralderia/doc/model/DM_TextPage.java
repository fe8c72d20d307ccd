package com.ralderia.doc.model;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a page: its chars in reading order, each with its box in PDF coordinates (top above
 * bottom). Spaces and line breaks the core inserted between words and lines have no box.
 */
public class DM_TextPage {
    /** One char of the page. */
    public static class CharInfo {
        public int mUnicode;
        /** null for an inserted space or line break. */
        public RectF mCharBox;
        /** The text line the char belongs to. */
        public TextObject mTextObject;
        /** Maps the char's text space to page space; identity for upright text. */
        public Matrix mTextMatrix = new Matrix();

        public void textToPagePoint(PointF point) {
            float[] pts = {point.x, point.y};
            mTextMatrix.mapPoints(pts);
            point.set(pts[0], pts[1]);
        }

        public void pageToTextRect(RectF rect) {
            Matrix inverse = new Matrix();
            mTextMatrix.invert(inverse);
            inverse.mapRect(rect);
        }
    }

    /** A line of text; chars of one line share it. */
    public static class TextObject {
        public long mAddr;
        /** The line runs top to bottom (its chars stack vertically). */
        public boolean mVert;
    }

    /** A run of text and the area it covers, in PDF coordinates. */
    public static class TextRect extends RectF {
        public String text;
        /** The boxes of the lines the text covers. */
        public ArrayList<RectF> rects = new ArrayList<RectF>();
    }

    private String mText = "";
    private final ArrayList<CharInfo> mChars = new ArrayList<CharInfo>();

    /** Takes the text the core read; boxes has one entry per char of text. */
    public void ndkSetText(String text, ArrayList<RectF> boxes) {
        ndkClearInfo();
        mText = text;
        TextObject line = new TextObject();
        long lineNo = 0;
        line.mAddr = lineNo;
        for (int i = 0; i < text.length(); i++) {
            CharInfo info = new CharInfo();
            info.mUnicode = text.charAt(i);
            info.mCharBox = i < boxes.size() ? boxes.get(i) : null;
            info.mTextObject = line;
            mChars.add(info);
            if (text.charAt(i) == '\n') {
                line = new TextObject();
                line.mAddr = ++lineNo;
            }
        }
        markVerticalLines();
    }

    /** A line is vertical when its boxed chars advance more down the page than across it. */
    private void markVerticalLines() {
        RectF first = null;
        RectF last = null;
        for (int i = 0; i <= mChars.size(); i++) {
            CharInfo info = i < mChars.size() ? mChars.get(i) : null;
            if (info == null || info.mUnicode == '\n') {
                if (first != null && last != first) {
                    TextObject line = mChars.get(i - 1).mTextObject;
                    line.mVert = Math.abs(last.centerY() - first.centerY())
                            > Math.abs(last.centerX() - first.centerX());
                }
                first = last = null;
                continue;
            }
            if (info.mCharBox == null)
                continue;
            if (first == null)
                first = info.mCharBox;
            last = info.mCharBox;
        }
    }

    protected void ndkClearInfo() {
        mText = "";
        mChars.clear();
    }

    public CharInfo getCharInfo(int index) {
        return index >= 0 && index < mChars.size() ? mChars.get(index) : null;
    }

    /**
     * The char nearest to point whose box, grown by the tolerances, contains it; -1 when there is
     * none.
     */
    public int getCharIndexAtPoint(PointF point, float toleranceX, float toleranceY) {
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mChars.size(); i++) {
            RectF box = mChars.get(i).mCharBox;
            if (box == null)
                continue;
            float dx = Math.max(0, Math.max(box.left - point.x, point.x - box.right));
            float dy = Math.max(0, Math.max(box.bottom - point.y, point.y - box.top));
            if (dx > toleranceX || dy > toleranceY)
                continue;
            float distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /** The char whose box contains point; -1 when there is none. */
    public int getCharIndexAtPointOnlyContains(PointF point) {
        return getCharIndexAtPoint(point, 0, 0);
    }

    /** The page's text line by line, each line with the box of all its chars. */
    public List<TextRect> getAllRectsAfterCombine() {
        ArrayList<TextRect> rects = new ArrayList<TextRect>();
        TextRect current = null;
        StringBuilder text = new StringBuilder();
        for (CharInfo info : mChars) {
            if (info.mUnicode == '\n') {
                if (current != null) {
                    current.text = text.toString();
                    current.rects.add(new RectF(current));
                    rects.add(current);
                }
                current = null;
                text.setLength(0);
                continue;
            }
            text.append((char) info.mUnicode);
            if (info.mCharBox == null)
                continue;
            if (current == null) {
                current = new TextRect();
                current.set(info.mCharBox);
            } else {
                current.left = Math.min(current.left, info.mCharBox.left);
                current.right = Math.max(current.right, info.mCharBox.right);
                current.top = Math.max(current.top, info.mCharBox.top);
                current.bottom = Math.min(current.bottom, info.mCharBox.bottom);
            }
        }
        if (current != null) {
            current.text = text.toString();
            current.rects.add(new RectF(current));
            rects.add(current);
        }
        return rects;
    }
}
