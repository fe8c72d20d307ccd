package com.ralderia.doc.model;

import com.ralderia.app.common.AppParams;

import java.util.ArrayList;

/**
 * Undo record of one annotation change. It keeps the annotation's values after the change (mBBox,
 * mColor, ...) and before it (mOldBBox, ...); a null field was not recorded. As AnnotProperties it
 * gives the values after the change, so a handler can rebuild the annotation from it.
 */
public abstract class DM_UndoItem implements IDM_UndoItem, AnnotProperties {
    private static final long serialVersionUID = 1L;

    public int mPageIndex = -1;
    public String mNM;
    public String mType;

    public DM_RectF mBBox;
    public Integer mColor;
    public Integer mOpacity;
    public Float mLineWidth;
    public Integer mFlags;
    public String mSubject;
    public String mAuthor;
    public String mCreationDate;
    public String mModifiedDate;
    public String mContents;
    public String mIntent;
    public String mBorderStyle;
    public ArrayList<Float> mDashes;
    public String mReplyTo;
    public String mReplyType;
    public String mCUserId;
    public String mServerTime;
    public AppParams mDatas = new AppParams();

    public DM_RectF mOldBBox;
    public Integer mOldColor;
    public Integer mOldOpacity;
    public Float mOldLineWidth;
    public Integer mOldFlags;
    public String mOldSubject;
    public String mOldAuthor;
    public String mOldCreationDate;
    public String mOldModifiedDate;
    public String mOldContents;
    public String mOldIntent;
    public String mOldBorderStyle;
    public ArrayList<Float> mOldDashes;
    public String mOldReplyTo;
    public String mOldReplyType;
    public String mOldCUserId;
    public AppParams mOldDatas;

    /** Records annot's values as the values after the change. */
    public void setCurrentValue(DM_Annot annot) {
        if (annot.getPage() != null)
            mPageIndex = annot.getPageIndex();
        mNM = annot.getNM();
        mType = annot.getType();
        mBBox = new DM_RectF(annot.getBBox());
        mColor = annot.getColor();
        mOpacity = annot.getOpacity();
        mLineWidth = annot.getLineWidth();
        mFlags = annot.getFlags();
        mSubject = annot.getSubject();
        mAuthor = annot.getAuthor();
        mCreationDate = annot.getCreationDate();
        mModifiedDate = annot.getModifiedDate();
        mContents = annot.getContents();
        mIntent = annot.getIntent();
        mBorderStyle = annot.getBorderStyle();
        mDashes = copy(annot.getDashes());
        mReplyTo = annot.getReplyTo();
        mReplyType = annot.getReplyType();
        mCUserId = annot.getCuserId();
        mServerTime = annot.getServerTime();
        mDatas = annot.getDatas();
    }

    /** Records the supplied values of properties as the values after the change. */
    public void setCurrentValue(AnnotProperties properties) {
        long flags = properties.suppliedProperties();
        mPageIndex = properties.getPageIndex();
        mNM = properties.getNM();
        mType = properties.getType();
        if ((flags & 0x2L) != 0 && properties.getBBox() != null)
            mBBox = new DM_RectF(properties.getBBox());
        if ((flags & 0x4L) != 0)
            mColor = properties.getColor();
        if ((flags & 0x8L) != 0)
            mOpacity = properties.getOpacity();
        if ((flags & 0x10L) != 0)
            mLineWidth = properties.getLineWidth();
        if ((flags & 0x20L) != 0)
            mFlags = properties.getFlags();
        if ((flags & 0x40L) != 0)
            mSubject = properties.getSubject();
        if ((flags & 0x100L) != 0)
            mAuthor = properties.getAuthor();
        if ((flags & 0x200L) != 0)
            mCreationDate = properties.getCreationDate();
        if ((flags & 0x400L) != 0)
            mModifiedDate = properties.getModifiedDate();
        if ((flags & 0x1000L) != 0)
            mContents = properties.getContents();
        if ((flags & 0x2000L) != 0)
            mIntent = properties.getIntent();
        if ((flags & 0x4000L) != 0)
            mBorderStyle = properties.getBorderStyle();
        if ((flags & 0x8000L) != 0)
            mDashes = copy(properties.getDashes());
        if ((flags & 0x10000L) != 0)
            mReplyTo = properties.getReplyTo();
        if ((flags & 0x20000L) != 0)
            mReplyType = properties.getReplyType();
        if ((flags & 0x40000L) != 0) {
            mCUserId = properties.getCuserId();
            mServerTime = properties.getServerTime();
        }
    }

    /** Records annot's values as the values before the change. */
    public void setOldValue(DM_Annot annot) {
        if (annot.getPage() != null)
            mPageIndex = annot.getPageIndex();
        mNM = annot.getNM();
        mType = annot.getType();
        mOldBBox = new DM_RectF(annot.getBBox());
        mOldColor = annot.getColor();
        mOldOpacity = annot.getOpacity();
        mOldLineWidth = annot.getLineWidth();
        mOldFlags = annot.getFlags();
        mOldSubject = annot.getSubject();
        mOldAuthor = annot.getAuthor();
        mOldCreationDate = annot.getCreationDate();
        mOldModifiedDate = annot.getModifiedDate();
        mOldContents = annot.getContents();
        mOldIntent = annot.getIntent();
        mOldBorderStyle = annot.getBorderStyle();
        mOldDashes = copy(annot.getDashes());
        mOldReplyTo = annot.getReplyTo();
        mOldReplyType = annot.getReplyType();
        mOldCUserId = annot.getCuserId();
        mOldDatas = annot.getDatas();
    }

    /** Records the supplied values of properties as the values before the change. */
    public void setOldValue(AnnotProperties properties) {
        long flags = properties.suppliedProperties();
        mPageIndex = properties.getPageIndex();
        mNM = properties.getNM();
        mType = properties.getType();
        if ((flags & 0x2L) != 0 && properties.getBBox() != null)
            mOldBBox = new DM_RectF(properties.getBBox());
        if ((flags & 0x4L) != 0)
            mOldColor = properties.getColor();
        if ((flags & 0x8L) != 0)
            mOldOpacity = properties.getOpacity();
        if ((flags & 0x10L) != 0)
            mOldLineWidth = properties.getLineWidth();
        if ((flags & 0x20L) != 0)
            mOldFlags = properties.getFlags();
        if ((flags & 0x40L) != 0)
            mOldSubject = properties.getSubject();
        if ((flags & 0x100L) != 0)
            mOldAuthor = properties.getAuthor();
        if ((flags & 0x200L) != 0)
            mOldCreationDate = properties.getCreationDate();
        if ((flags & 0x400L) != 0)
            mOldModifiedDate = properties.getModifiedDate();
        if ((flags & 0x1000L) != 0)
            mOldContents = properties.getContents();
        if ((flags & 0x2000L) != 0)
            mOldIntent = properties.getIntent();
        if ((flags & 0x4000L) != 0)
            mOldBorderStyle = properties.getBorderStyle();
        if ((flags & 0x8000L) != 0)
            mOldDashes = copy(properties.getDashes());
        if ((flags & 0x10000L) != 0)
            mOldReplyTo = properties.getReplyTo();
        if ((flags & 0x20000L) != 0)
            mOldReplyType = properties.getReplyType();
        if ((flags & 0x40000L) != 0)
            mOldCUserId = properties.getCuserId();
    }

    private static ArrayList<Float> copy(ArrayList<Float> list) {
        return list == null ? null : new ArrayList<Float>(list);
    }

    // AnnotProperties: the values after the change

    @Override
    public long suppliedProperties() {
        long flags = 0;
        if (mBBox != null) flags |= 0x2L;
        if (mColor != null) flags |= 0x4L;
        if (mOpacity != null) flags |= 0x8L;
        if (mLineWidth != null) flags |= 0x10L;
        if (mFlags != null) flags |= 0x20L;
        if (mSubject != null) flags |= 0x40L;
        if (mAuthor != null) flags |= 0x100L;
        if (mCreationDate != null) flags |= 0x200L;
        if (mModifiedDate != null) flags |= 0x400L;
        if (mContents != null) flags |= 0x1000L;
        if (mIntent != null) flags |= 0x2000L;
        if (mBorderStyle != null) flags |= 0x4000L;
        if (mDashes != null) flags |= 0x8000L;
        if (mReplyTo != null) flags |= 0x10000L;
        if (mReplyType != null) flags |= 0x20000L;
        if (mCUserId != null) flags |= 0x40000L;
        return flags;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public String getNM() {
        return mNM;
    }

    @Override
    public DM_RectF getBBox() {
        return mBBox;
    }

    @Override
    public int getColor() {
        return mColor != null ? mColor : 0;
    }

    @Override
    public int getOpacity() {
        return mOpacity != null ? mOpacity : 255;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth != null ? mLineWidth : 0;
    }

    @Override
    public int getFlags() {
        return mFlags != null ? mFlags : 0;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    @Override
    public String getAuthor() {
        return mAuthor;
    }

    @Override
    public String getCreationDate() {
        return mCreationDate;
    }

    @Override
    public String getModifiedDate() {
        return mModifiedDate;
    }

    @Override
    public String getContents() {
        return mContents;
    }

    @Override
    public String getIntent() {
        return mIntent;
    }

    @Override
    public String getBorderStyle() {
        return mBorderStyle;
    }

    @Override
    public ArrayList<Float> getDashes() {
        return mDashes;
    }

    @Override
    public String getReplyTo() {
        return mReplyTo;
    }

    @Override
    public String getReplyType() {
        return mReplyType;
    }

    @Override
    public String getCuserId() {
        return mCUserId;
    }

    @Override
    public String getServerTime() {
        return mServerTime;
    }
}
