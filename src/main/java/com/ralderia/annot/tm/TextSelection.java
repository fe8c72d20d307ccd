package com.ralderia.annot.tm;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_TextPage;

import java.util.ArrayList;

/**
 * A run of characters selected on one page: the char range, one rect per text line (PDF
 * coordinates) and their bounding box.
 */
public class TextSelection {
    /**
     * One entry per text line, holding the index of the line's first character.
     */
    public static class Segment {
        private final int mCharIndex;
        private final RectF mRect;

        public Segment(int charIndex, RectF rect) {
            mCharIndex = charIndex;
            mRect = rect;
        }

        public int getCharIndex() {
            return mCharIndex;
        }

        public RectF getRect() {
            return mRect;
        }
    }

    public final ArrayList<Segment> segments = new ArrayList<Segment>();
    private final ArrayList<RectF> mRectFs = new ArrayList<RectF>();
    private final RectF mBBox = new RectF();
    private int mStart = -1;
    private int mEnd = -1;
    private int mAnchor = -1;
    private String mText = "";

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        mStart = start;
    }

    public int getEnd() {
        return mEnd;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    public ArrayList<RectF> getRects() {
        return mRectFs;
    }

    /**
     * Copies the rects and recomputes the bounding box from them.
     */
    public void setRects(ArrayList<RectF> rects) {
        if (rects == mRectFs) {
            return;
        }
        mRectFs.clear();
        for (RectF r : rects) {
            mRectFs.add(new RectF(r));
        }
        updateBBox();
    }

    public RectF getBBox() {
        return mBBox;
    }

    public void setBBox(RectF bbox) {
        mBBox.set(bbox);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
    }

    public boolean hasSelection() {
        return mStart >= 0 && mEnd >= mStart && mRectFs.size() > 0;
    }

    public void clear() {
        mStart = -1;
        mEnd = -1;
        mAnchor = -1;
        mText = "";
        mRectFs.clear();
        segments.clear();
        mBBox.setEmpty();
    }

    /**
     * Starts a selection at one character. rect is the finger's area in PDF coordinates; it
     * becomes the bounds when the character has no box.
     */
    public void start(DM_Page page, int charIndex, RectF rect) {
        mAnchor = charIndex;
        select(page, charIndex, charIndex);
        if (mRectFs.isEmpty() && rect != null) {
            mBBox.set(rect);
        }
    }

    /**
     * Extends the selection from the start character to charIndex, in either direction.
     */
    public void update(DM_Page page, int charIndex, RectF rect) {
        if (mAnchor < 0) {
            start(page, charIndex, rect);
            return;
        }
        if (charIndex < mAnchor) {
            select(page, charIndex, mAnchor);
        } else {
            select(page, mAnchor, charIndex);
        }
    }

    /**
     * Selects the characters start..end (inclusive) and builds one rect per text line.
     */
    public void select(DM_Page page, int start, int end) {
        mStart = Math.min(start, end);
        mEnd = Math.max(start, end);
        mRectFs.clear();
        segments.clear();
        if (page == null || page.getTextPage() == null || mStart < 0) {
            mBBox.setEmpty();
            mText = "";
            return;
        }
        mRectFs.addAll(calculateRects(page));
        updateBBox();
        mText = getText(page);
    }

    /**
     * Line rects of the current char range. A character starts a new line when its box does not
     * overlap the current line vertically.
     */
    public ArrayList<RectF> calculateRects(DM_Page page) {
        ArrayList<RectF> rects = new ArrayList<RectF>();
        segments.clear();
        DM_TextPage textPage = page.getTextPage();
        RectF line = null;
        for (int i = mStart; i <= mEnd && i >= 0; i++) {
            DM_TextPage.CharInfo info = textPage.getCharInfo(i);
            if (info == null || info.mCharBox == null) {
                continue;
            }
            RectF box = normalize(info.mCharBox);
            if (line != null && box.top < line.bottom && box.bottom > line.top) {
                line.union(box);
            } else {
                line = box;
                rects.add(line);
                segments.add(new Segment(i, line));
            }
        }
        // Rects are kept in PDF order (top above bottom) like the char boxes they come from.
        for (int i = 0; i < rects.size(); i++) {
            RectF r = rects.get(i);
            r.set(r.left, r.bottom, r.right, r.top);
        }
        return rects;
    }

    /**
     * The text of the selected characters, lines joined with line breaks.
     */
    public String getText(DM_Page page) {
        StringBuilder sb = new StringBuilder();
        if (page == null || page.getTextPage() == null) {
            return "";
        }
        int seg = 1;
        for (int i = mStart; i <= mEnd && i >= 0; i++) {
            if (seg < segments.size() && segments.get(seg).getCharIndex() == i) {
                // the text page's own line break, when it has one, already parts the lines
                if (sb.length() == 0 || sb.charAt(sb.length() - 1) != '\n') {
                    sb.append('\n');
                }
                seg++;
            }
            DM_TextPage.CharInfo info = page.getTextPage().getCharInfo(i);
            if (info != null && info.mUnicode != 0) {
                sb.append((char) info.mUnicode);
            }
        }
        return sb.toString();
    }

    /**
     * Selects the characters from the first to the last one whose box centre lies in one of rects
     * (PDF coordinates); nothing is selected when none does.
     */
    public void selectIn(DM_Page page, ArrayList<RectF> rects) {
        clear();
        DM_TextPage textPage = page.getTextPage();
        DM_TextPage.CharInfo info;
        int first = -1;
        int last = -1;
        for (int i = 0; (info = textPage.getCharInfo(i)) != null; i++) {
            if (info.mCharBox == null) {
                continue;
            }
            RectF box = normalize(info.mCharBox);
            for (RectF r : rects) {
                if (normalize(r).contains(box.centerX(), box.centerY())) {
                    first = first < 0 ? i : first;
                    last = i;
                    break;
                }
            }
        }
        if (first >= 0) {
            select(page, first, last);
        }
    }

    private static RectF normalize(RectF r) {
        return new RectF(Math.min(r.left, r.right), Math.min(r.top, r.bottom),
                Math.max(r.left, r.right), Math.max(r.top, r.bottom));
    }

    private void updateBBox() {
        mBBox.setEmpty();
        boolean first = true;
        for (RectF r : mRectFs) {
            float top = Math.max(r.top, r.bottom);
            float bottom = Math.min(r.top, r.bottom);
            if (first) {
                mBBox.set(r.left, top, r.right, bottom);
                first = false;
            } else {
                mBBox.set(Math.min(mBBox.left, r.left), Math.max(mBBox.top, top),
                        Math.max(mBBox.right, r.right), Math.min(mBBox.bottom, bottom));
            }
        }
    }
}
