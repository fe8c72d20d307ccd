package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Typewriter (free text without border) annotation: text in one font and size, laid out in
 * mComposedText lines.
 */
public class TW_Annot extends DM_Annot {
    private int mBoxColor;
    private int mTextColor;
    private int mTextOpacity = 255;
    private String mFont = "Helvetica";
    private float mFontSize = 12.0f;
    private ArrayList<String> mComposedText = new ArrayList<String>();

    public TW_Annot(DM_Page page, String type) {
        super(page, type);
    }

    public TW_Annot(DM_Page page, String type, DM_RectF bbox, int boxColor, int textColor, String font, float fontSize) {
        super(page, type);
        if (bbox != null) {
            setBBox(bbox);
        }
        setColor(textColor);
        mBoxColor = boxColor;
        mTextColor = textColor;
        setFont(font);
        mFontSize = fontSize;
    }

    public int getBorderColor() {
        return mBoxColor;
    }

    public void setBorderColor(int boxColor) {
        mBoxColor = boxColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getTextOpacity() {
        return mTextOpacity;
    }

    public void setTextOpacity(int textOpacity) {
        mTextOpacity = textOpacity;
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

    public ArrayList<String> getComposedText() {
        return mComposedText;
    }

    public void setComposedText(ArrayList<String> lines) {
        mComposedText = lines == null ? new ArrayList<String>() : new ArrayList<String>(lines);
    }

    @Override
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
        if (properties instanceof TypewriterData) {
            TypewriterData data = (TypewriterData) properties;
            setFont(data.getFont());
            setFontSize(data.getFontSize());
            mTextColor = data.getColor();
        }
    }

    @Override
    public DM_Annot clone() {
        TW_Annot annot = new TW_Annot(mPage, mType, mRect, mBoxColor, mTextColor, mFont, mFontSize);
        annot.setNM(mNM);
        annot.setOpacity(getOpacity());
        annot.setTextOpacity(mTextOpacity);
        annot.setFlags(mFlags);
        annot.setAuthor(mAuthor);
        annot.setSubject(mSubject);
        annot.setContents(mContents);
        annot.setIntent(mIntent);
        annot.setCreationDate(mCreationDate);
        annot.setModifiedDate(mModifiedDate);
        annot.setComposedText(mComposedText);
        annot.setAnnotHandler(mAnnotHandler);
        return annot;
    }
}
