package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Callout (free text with a leader line): a text box, the line's start, knee and end points and
 * the border type.
 */
public class CO_Annot extends DM_Annot {
    private String mFont = "Helvetica";
    private float mFontSize = 12.0f;
    private DM_PointF mStartingPt = new DM_PointF();
    private DM_PointF mKneePt = new DM_PointF();
    private DM_PointF mEndingPt = new DM_PointF();
    private DM_RectF mTextBBox = new DM_RectF();
    private int mBorderType;
    private int mTextColor;
    private int mBorderColor;
    private int mTextOpacity = 255;
    private ArrayList<String> mComposedText = new ArrayList<String>();

    public CO_Annot(DM_Page page, String type) {
        super(page, type);
    }

    public CO_Annot(DM_Page page, String type, DM_RectF bbox, int color, String font, float fontSize,
                    DM_PointF startingPt, DM_PointF kneePt, DM_PointF endingPt, DM_RectF textBBox, int borderType) {
        super(page, type);
        if (bbox != null) {
            setBBox(bbox);
        }
        setColor(color);
        mTextColor = color;
        mBorderColor = color;
        setFont(font);
        mFontSize = fontSize;
        setStartingPt(startingPt);
        setKneePt(kneePt);
        setEndingPt(endingPt);
        setTextBBox(textBBox);
        mBorderType = borderType;
    }

    public String getFont() {
        return mFont;
    }

    public void setFont(String font) {
        mFont = font == null || font.length() == 0 ? "Helvetica" : font;
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setFontSize(float fontSize) {
        mFontSize = fontSize;
    }

    /**
     * Returns a copy, so callers may change it freely.
     */
    public DM_PointF getStartingPt() {
        return new DM_PointF(mStartingPt);
    }

    public void setStartingPt(DM_PointF pt) {
        if (pt != null) {
            mStartingPt = new DM_PointF(pt);
        }
    }

    public DM_PointF getKneePt() {
        return new DM_PointF(mKneePt);
    }

    public void setKneePt(DM_PointF pt) {
        if (pt != null) {
            mKneePt = new DM_PointF(pt);
        }
    }

    public DM_PointF getEndingPt() {
        return new DM_PointF(mEndingPt);
    }

    public void setEndingPt(DM_PointF pt) {
        if (pt != null) {
            mEndingPt = new DM_PointF(pt);
        }
    }

    public DM_RectF getTextBBox() {
        return new DM_RectF(mTextBBox);
    }

    public void setTextBBox(DM_RectF rect) {
        if (rect != null) {
            mTextBBox = new DM_RectF(rect);
        }
    }

    public int getBorderType() {
        return mBorderType;
    }

    public void setBorderType(int borderType) {
        mBorderType = borderType;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    public int getTextOpacity() {
        return mTextOpacity;
    }

    public void setTextOpacity(int textOpacity) {
        mTextOpacity = textOpacity;
    }

    /**
     * Line ending at the start point: the arrow head the callout draws there.
     */
    public String getHeadStyle() {
        return "OpenArrow";
    }

    /**
     * Line ending at the end point, where the line meets the text box: none.
     */
    public String getTailStyle() {
        return "None";
    }

    /**
     * The distances between the annotation's box and the text box (left, top, right, bottom), as
     * the file's RD entry stores them.
     */
    public DM_RectF getRdRect() {
        DM_RectF box = getBBox();
        return new DM_RectF(Math.abs(mTextBBox.left - box.left), Math.abs(box.top - mTextBBox.top),
                Math.abs(box.right - mTextBBox.right), Math.abs(mTextBBox.bottom - box.bottom));
    }

    public ArrayList<String> getComposedText() {
        return mComposedText;
    }

    public void setComposedText(ArrayList<String> lines) {
        mComposedText = lines == null ? new ArrayList<String>() : new ArrayList<String>(lines);
    }

    @Override
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
        if (properties instanceof CalloutData) {
            CalloutData data = (CalloutData) properties;
            setFont(data.getFont());
            setFontSize(data.getFontSize());
            setStartingPt(data.getStartingPt());
            setKneePt(data.getKneePt());
            setEndingPt(data.getEndingPt());
            setTextBBox(data.getTextBBox());
            setBorderType(data.getBorderType());
        }
    }

    @Override
    public DM_Annot clone() {
        CO_Annot annot = new CO_Annot(mPage, mType, mRect, mColor, mFont, mFontSize, mStartingPt, mKneePt,
                mEndingPt, mTextBBox, mBorderType);
        annot.setNM(mNM);
        annot.setOpacity(getOpacity());
        annot.setTextColor(mTextColor);
        annot.setBorderColor(mBorderColor);
        annot.setTextOpacity(mTextOpacity);
        annot.setFlags(mFlags);
        annot.setAuthor(mAuthor);
        annot.setSubject(mSubject);
        annot.setContents(mContents);
        annot.setCreationDate(mCreationDate);
        annot.setModifiedDate(mModifiedDate);
        annot.setComposedText(mComposedText);
        annot.setAnnotHandler(mAnnotHandler);
        return annot;
    }
}
