package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Note (sticky text) annotation. Besides the general values it holds the icon type.
 */
public class TA_Annot extends DM_Annot {
    private int mIconType = TextIconTypes.COMMENT;

    public TA_Annot(DM_Page page, String type) {
        super(page, type);
    }

    public TA_Annot(DM_Page page, String type, DM_RectF rect, int color, int iconType) {
        super(page, type);
        if (rect != null) {
            setBBox(rect);
        }
        setColor(color);
        mIconType = iconType;
    }

    public int getIconType() {
        return mIconType;
    }

    public void setIconType(int iconType) {
        mIconType = iconType;
    }

    /**
     * The icon name written to the file, e.g. "Comment".
     */
    public String getIconName() {
        return TextIconTypes.toName(mIconType);
    }

    @Override
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
        if (properties instanceof TextNoteData) {
            mIconType = TextIconTypes.fromName(((TextNoteData) properties).getIconName());
        }
    }

    @Override
    public DM_Annot clone() {
        TA_Annot annot = new TA_Annot(mPage, mType, mRect, mColor, mIconType);
        annot.setNM(mNM);
        annot.setOpacity(getOpacity());
        annot.setFlags(mFlags);
        annot.setAuthor(mAuthor);
        annot.setSubject(mSubject);
        annot.setContents(mContents);
        annot.setCreationDate(mCreationDate);
        annot.setModifiedDate(mModifiedDate);
        annot.setAnnotHandler(mAnnotHandler);
        return annot;
    }
}
