package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Caret annotation of the insert-text tool: marks where text is inserted or, grouped with a
 * strikeout, replaced.
 */
public class IST_Annot extends DM_Annot {

    public IST_Annot(DM_Page page, String type) {
        super(page, type);
    }

    public IST_Annot(DM_Page page, String type, DM_RectF bbox, int color) {
        super(page, type);
        if (bbox != null) {
            setBBox(bbox);
        }
        setColor(color);
    }

    /**
     * The distances between the annotation's box and the caret symbol (the file's RD entry); the
     * caret fills its box, so all are 0.
     */
    public DM_RectF getRdRect() {
        return new DM_RectF(0, 0, 0, 0);
    }

    @Override
    public DM_Annot clone() {
        IST_Annot annot = new IST_Annot(mPage, mType, mRect, mColor);
        annot.setNM(mNM);
        annot.setOpacity(getOpacity());
        annot.setFlags(mFlags);
        annot.setAuthor(mAuthor);
        annot.setSubject(mSubject);
        annot.setContents(mContents);
        annot.setIntent(mIntent);
        annot.setCreationDate(mCreationDate);
        annot.setModifiedDate(mModifiedDate);
        annot.setAnnotHandler(mAnnotHandler);
        return annot;
    }
}
