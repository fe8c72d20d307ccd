package com.ralderia.annot.stamp;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Stamp annotation. The stamp type picks the subject and the picture; a stamp read from a file
 * may instead carry its own appearance stream.
 */
public class STP_Annot extends DM_Annot {
    private int mStampType;
    private String mTextSize = "";
    private String mStampStream = "";

    public STP_Annot(DM_Page page, String type) {
        super(page, type);
    }

    public STP_Annot(DM_Page page, String type, DM_RectF bbox, int color, int stampType) {
        super(page, type);
        if (bbox != null) {
            setBBox(bbox);
        }
        setColor(color);
        setStampType(stampType);
    }

    public int getStampType() {
        return mStampType;
    }

    /**
     * Sets the type and the matching subject.
     */
    public void setStampType(int stampType) {
        mStampType = stampType;
        setSubject(StampIconMapper.getSubject(stampType));
    }

    /**
     * Font size of the author and date line, as text.
     */
    public String getTextSize() {
        return mTextSize;
    }

    public void setTextSize(String textSize) {
        mTextSize = textSize == null ? "" : textSize;
    }

    public String getStampStream() {
        return mStampStream;
    }

    public void setStampStream(String stream) {
        mStampStream = stream == null ? "" : stream;
    }

    @Override
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
        mStampType = StampIconMapper.getStampType(getSubject());
        if (properties instanceof StampData) {
            setStampStream(((StampData) properties).getStampStream());
        }
    }

    @Override
    public DM_Annot clone() {
        STP_Annot annot = new STP_Annot(mPage, mType, mRect, mColor, mStampType);
        annot.setNM(mNM);
        annot.setOpacity(getOpacity());
        annot.setFlags(mFlags);
        annot.setAuthor(mAuthor);
        annot.setContents(mContents);
        annot.setCreationDate(mCreationDate);
        annot.setModifiedDate(mModifiedDate);
        annot.setTextSize(mTextSize);
        annot.setStampStream(mStampStream);
        annot.setAnnotHandler(mAnnotHandler);
        return annot;
    }
}
