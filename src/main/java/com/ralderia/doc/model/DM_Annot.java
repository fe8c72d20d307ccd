/*
 * Holds one annotation's editable state in memory (box, color with opacity packed into one int,
 * line width, flag bits, text fields and dash pattern) and moves it in bulk as well as field by
 * field. ndkSetGeneralInfo fills the general fields in one call. The public setters fill one field
 * each and turn null strings into empty ones. One setProperties overload copies from any
 * AnnotProperties source, filtered by that source's suppliedProperties mask, and
 * haveSameProperties compares under the same mask. The other overload replays an undo item's old
 * or new values. The page and handler are held as references, and getPageIndex asks the page.
 */
package com.ralderia.doc.model;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.AnnotHandler;

import java.util.ArrayList;

public class DM_Annot implements AnnotProperties {
    /**
     * Each assignment here stores a newly built DM_RectF rather than the caller's object, so later
     * edits to a passed rectangle do not reach the annotation; getBBox, however, returns this live
     * instance.
     */
    protected DM_RectF mRect;
    protected String mType = "";
    /**
     * The low 24 bits hold the color and the top byte the opacity, so setColor and setOpacity each
     * rewrite only their own part.
     */
    protected int mColor;
    protected float mLineWidth;
    /**
     * Bit mask built from the FLAG_ constants below; it is stored and returned whole, and no
     * single bit is tested in this class.
     */
    protected int mFlags;
    protected String mSubject = "";
    protected String mCreationDate = "";
    protected String mModifiedDate = "";
    protected String mContents = "";
    protected String mIntent = "";
    /**
     * Defaults to "S" while the other strings default to empty; setBorderStyle with null stores an
     * empty string, not this default.
     */
    protected String mBorderStyle = "S";
    /**
     * getDashes hands out this live list, so edits made through the returned list change the
     * annotation directly.
     */
    protected ArrayList<Float> mDashes;
    protected String mReplyTo = "";
    protected String mReplyType = "";
    /**
     * Neither this nor mServerTime is touched by ndkSetGeneralInfo; they are filled only through
     * their setters or setProperties.
     */
    protected String mCuserId = "";
    protected String mServerTime = "";
    protected DM_Page mPage;
    protected AnnotHandler mAnnotHandler;
    protected String mNM = "";
    protected String mAuthor = "";
    /**
     * Created once in the constructor and not reassigned in this class; getDatas returns this same
     * instance for callers to fill.
     */
    protected AppParams mDatas;

    /**
     * Single-bit values from 1 to 512 meant to be OR-ed into mFlags, e.g. FLAG_PRINT | FLAG_LOCKED
     * = 4 + 128 = 132.
     */
    public static final int FLAG_INVISIBLE = 1;
    public static final int FLAG_HIDDEN = 2;
    public static final int FLAG_PRINT = 4;
    public static final int FLAG_NOZOOM = 8;
    public static final int FLAG_NOROTATE = 16;
    public static final int FLAG_NOVIEW = 32;
    public static final int FLAG_READONLY = 64;
    public static final int FLAG_LOCKED = 128;
    public static final int FLAG_TOGGLENOVIEW = 256;
    public static final int FLAG_LOCKEDCONTENTS = 512;

    /**
     * page may be null, as the undo items pass it, and getPageIndex then reports -1; the type is
     * stored as given.
     */
    public DM_Annot(DM_Page page, String type) {
        mRect = new DM_RectF();
        mDashes = new ArrayList<Float>();
        mDatas = new AppParams();
        mPage = page;
        mType = type;
    }

    /**
     * A null bbox or dashes keeps the current value, but every string argument, null included, is
     * stored as given, unlike the public setters, which turn null into an empty string.
     */
    protected void ndkSetGeneralInfo(String type, DM_RectF bbox, int color, float lineWidth, int flags, String subject, String nm, String author, String creationDate, String modifiedDate, String contents, String intent, String borderStyle, ArrayList<Float> dashes, String replyTo, String replyType) {
        mType = type;
        if (bbox != null)
            mRect = new DM_RectF(bbox);
        mColor = color;
        mLineWidth = lineWidth;
        mFlags = flags;
        mSubject = subject;
        mNM = nm;
        mAuthor = author;
        mCreationDate = creationDate;
        mModifiedDate = modifiedDate;
        mContents = contents;
        mIntent = intent;
        mBorderStyle = borderStyle;
        if (dashes != null) {
            mDashes = new ArrayList<Float>(dashes);
        }
        mReplyTo = replyTo;
        mReplyType = replyType;
    }

    public AnnotHandler getAnnotHandler() {
        return mAnnotHandler;
    }

    public void setAnnotHandler(AnnotHandler handler) {
        mAnnotHandler = handler;
    }

    public DM_Page getPage() {
        return mPage;
    }

    public String getType() {
        return mType;
    }

    /** The index of the annotation's page, -1 without a page. */
    public int getPageIndex() {
        return mPage != null ? mPage.getPageIndex() : -1;
    }

    /** An annotation gives all of its properties. */
    public long suppliedProperties() {
        // 0x7F77E sets every bit that setProperties and haveSameProperties test, 0x2 through
        // 0x40000, so a DM_Annot used as a source copies or compares all of those fields; its
        // clear bits 0x1, 0x80 and 0x800 are read by no check here.
        return 0x7F77EL;
    }

    public AppParams getDatas() {
        return mDatas;
    }

    public DM_RectF getBBox() {
        return mRect;
    }

    /**
     * A null bbox resets the box to a new empty DM_RectF instead of storing null.
     */
    public void setBBox(DM_RectF bbox) {
        if (bbox == null)
            mRect = new DM_RectF();
        else
            mRect = new DM_RectF(bbox);
    }

    public int getColor() {
        // The color is always reported fully opaque; opacity lives in the top byte of mColor
        return (mColor & 0x00FFFFFF) | 0xFF000000;
    }

    public void setColor(int color) {
        // Keeps the current top byte: with mColor 0x80112233, setColor(0xFF445566) gives
        // 0x80445566, so a color change never alters opacity.
        mColor = color & 0x00FFFFFF | mColor & 0xFF000000;
    }

    public int getOpacity() {
        // >> is arithmetic, so a top byte of 0x80 or more is sign-extended; the final & 0xFF
        // undoes that, e.g. 0x80112233 yields 128 rather than -128.
        return ((mColor & 0xFF000000) >> 24) & 0xFF;
    }

    public void setOpacity(int opacity) {
        // Only the low 8 bits of opacity survive the shift and mask: 255 gives 0xFF, while 256
        // wraps to 0.
        mColor = ((opacity << 24) & 0xFF000000) | (mColor & 0x00FFFFFF);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        // Null becomes an empty string, as in each string setter below, so values that arrive
        // through setters never read back as null.
        mSubject = subject == null ? "" : subject;
    }

    public String getNM() {
        return mNM;
    }

    public void setNM(String nm) {
        mNM = nm == null ? "" : nm;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author == null ? "" : author;
    }

    public String getCreationDate() {
        return mCreationDate;
    }

    public void setCreationDate(String creationDate) {
        mCreationDate = creationDate == null ? "" : creationDate;
    }

    public String getModifiedDate() {
        return mModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        mModifiedDate = modifiedDate == null ? "" : modifiedDate;
    }

    public String getContents() {
        return mContents;
    }

    public void setContents(String contents) {
        mContents = contents == null ? "" : contents;
    }

    public String getIntent() {
        return mIntent;
    }

    public void setIntent(String intent) {
        mIntent = intent == null ? "" : intent;
    }

    public String getBorderStyle() {
        return mBorderStyle;
    }

    public void setBorderStyle(String borderStyle) {
        mBorderStyle = borderStyle == null ? "" : borderStyle;
    }

    public ArrayList<Float> getDashes() {
        return mDashes;
    }

    /**
     * Copies the given list, so the caller's later changes to it do not reach the annotation; null
     * becomes an empty list.
     */
    public void setDashes(ArrayList<Float> dashes) {
        if (dashes == null)
            mDashes = new ArrayList<Float>();
        else
            mDashes = new ArrayList<Float>(dashes);
    }

    public String getReplyTo() {
        return mReplyTo;
    }

    public void setReplyTo(String replyTo) {
        mReplyTo = replyTo == null ? "" : replyTo;
    }

    public String getReplyType() {
        return mReplyType;
    }

    public void setReplyType(String replyType) {
        mReplyType = replyType == null ? "" : replyType;
    }

    public String getCuserId() {
        return mCuserId;
    }

    public void setCuserId(String cuserId) {
        mCuserId = cuserId == null ? "" : cuserId;
    }

    public String getServerTime() {
        return mServerTime;
    }

    public void setServerTime(String serverTime) {
        mServerTime = serverTime == null ? "" : serverTime;
    }

    /**
     * Each field goes through its public setter, so null strings from p become empty and bbox and
     * dashes are rebuilt rather than shared.
     */
    public void setProperties(AnnotProperties p) {
        long flags = p.suppliedProperties();

        // NM is always copied; every other property only when flagged in suppliedProperties()
        setNM(p.getNM());
        if ((flags & 0x2L) != 0)
            setBBox(p.getBBox());
        // setColor keeps this annotation's opacity byte, so the color bit alone never changes
        // opacity; only the 0x8 bit, applied next, does.
        if ((flags & 0x4L) != 0)
            setColor(p.getColor());
        if ((flags & 0x8L) != 0)
            setOpacity(p.getOpacity());
        if ((flags & 0x10L) != 0)
            setLineWidth(p.getLineWidth());
        if ((flags & 0x20L) != 0)
            setFlags(p.getFlags());
        if ((flags & 0x40L) != 0)
            setSubject(p.getSubject());
        if ((flags & 0x100L) != 0)
            setAuthor(p.getAuthor());
        if ((flags & 0x200L) != 0)
            setCreationDate(p.getCreationDate());
        if ((flags & 0x400L) != 0)
            setModifiedDate(p.getModifiedDate());
        if ((flags & 0x1000L) != 0)
            setContents(p.getContents());
        if ((flags & 0x2000L) != 0)
            setIntent(p.getIntent());
        if ((flags & 0x4000L) != 0)
            setBorderStyle(p.getBorderStyle());
        if ((flags & 0x8000L) != 0)
            setDashes(p.getDashes());
        if ((flags & 0x10000L) != 0)
            setReplyTo(p.getReplyTo());
        if ((flags & 0x20000L) != 0)
            setReplyType(p.getReplyType());
        // One bit covers two fields, so the creator user id and the server time are copied
        // together.
        if ((flags & 0x40000L) != 0) {
            setCuserId(p.getCuserId());
            setServerTime(p.getServerTime());
        }
    }

    /**
     * bOldValue true reads the mOld* fields, false the plain ones. A null field means the item
     * holds no value for that property, so it is skipped and the current value stays. NM is always
     * taken, and the server time is set by neither branch.
     */
    public void setProperties(DM_UndoItem p, boolean bOldValue) {
        setNM(p.mNM);
        if (bOldValue) {
            if (p.mOldBBox != null)
                setBBox(p.mOldBBox);
            // The boxed values are unboxed only when passed to the setter, after the null check,
            // which is what keeps an absent value from failing.
            if (p.mOldColor != null)
                setColor(p.mOldColor);
            if (p.mOldOpacity != null)
                setOpacity(p.mOldOpacity);
            if (p.mOldLineWidth != null)
                setLineWidth(p.mOldLineWidth);
            if (p.mOldFlags != null)
                setFlags(p.mOldFlags);
            if (p.mOldSubject != null)
                setSubject(p.mOldSubject);
            if (p.mOldAuthor != null)
                setAuthor(p.mOldAuthor);
            if (p.mOldCreationDate != null)
                setCreationDate(p.mOldCreationDate);
            if (p.mOldModifiedDate != null)
                setModifiedDate(p.mOldModifiedDate);
            if (p.mOldContents != null)
                setContents(p.mOldContents);
            if (p.mOldIntent != null)
                setIntent(p.mOldIntent);
            if (p.mOldBorderStyle != null)
                setBorderStyle(p.mOldBorderStyle);
            if (p.mOldDashes != null)
                setDashes(p.mOldDashes);
            if (p.mOldReplyTo != null)
                setReplyTo(p.mOldReplyTo);
            if (p.mOldReplyType != null)
                setReplyType(p.mOldReplyType);
            if (p.mOldCUserId != null)
                setCuserId(p.mOldCUserId);
        } else {
            if (p.mBBox != null)
                setBBox(p.mBBox);
            if (p.mColor != null)
                setColor(p.mColor);
            if (p.mOpacity != null)
                setOpacity(p.mOpacity);
            if (p.mLineWidth != null)
                setLineWidth(p.mLineWidth);
            if (p.mFlags != null)
                setFlags(p.mFlags);
            if (p.mSubject != null)
                setSubject(p.mSubject);
            if (p.mAuthor != null)
                setAuthor(p.mAuthor);
            if (p.mCreationDate != null)
                setCreationDate(p.mCreationDate);
            if (p.mModifiedDate != null)
                setModifiedDate(p.mModifiedDate);
            if (p.mContents != null)
                setContents(p.mContents);
            if (p.mIntent != null)
                setIntent(p.mIntent);
            if (p.mBorderStyle != null)
                setBorderStyle(p.mBorderStyle);
            if (p.mDashes != null)
                setDashes(p.mDashes);
            if (p.mReplyTo != null)
                setReplyTo(p.mReplyTo);
            if (p.mReplyType != null)
                setReplyType(p.mReplyType);
            if (p.mCUserId != null)
                setCuserId(p.mCUserId);
        }
    }

    /**
     * Returns false at the first mismatch; a field that p leaves unflagged counts as equal, and a
     * null p is never equal.
     */
    public boolean haveSameProperties(AnnotProperties p) {
        if (p == null) {
            return false;
        }

        long flags = p.suppliedProperties();
        if ((flags & 0x2L) != 0) {
            if (!p.getBBox().equals(getBBox())) {
                return false;
            }
        }
        if ((flags & 0x4L) != 0) {
            // Only RGB is compared, since p's color is forced opaque and getColor() is always
            // opaque: 0x10112233 and 0xFF112233 match.
            int ppc = p.getColor() | 0xFF000000;
            if (ppc != getColor()) {
                return false;
            }
        }
        if ((flags & 0x8L) != 0) {
            // Only the low byte of p's opacity is compared, the same 0..255 range that
            // getOpacity() returns.
            int ppo = p.getOpacity() & 0xff;
            if (ppo != getOpacity()) {
                return false;
            }
        }
        if ((flags & 0x10L) != 0) {
            // Exact float comparison with no tolerance.
            if (p.getLineWidth() != getLineWidth()) {
                return false;
            }
        }
        if ((flags & 0x20L) != 0) {
            if (p.getFlags() != getFlags()) {
                return false;
            }
        }
        if ((flags & 0x40L) != 0) {
            if (!StringUtil2.isEqual(p.getSubject(), getSubject())) {
                return false;
            }
        }
        if ((flags & 0x100L) != 0) {
            if (!StringUtil2.isEqual(p.getAuthor(), getAuthor())) {
                return false;
            }
        }
        if ((flags & 0x200L) != 0) {
            if (!StringUtil2.isEqual(p.getCreationDate(), getCreationDate())) {
                return false;
            }
        }
        if ((flags & 0x400L) != 0) {
            if (!StringUtil2.isEqual(p.getModifiedDate(), getModifiedDate())) {
                return false;
            }
        }
        if ((flags & 0x1000L) != 0) {
            if (!StringUtil2.isEqual(p.getContents(), getContents())) {
                return false;
            }
        }
        if ((flags & 0x2000L) != 0) {
            if (!StringUtil2.isEqual(p.getIntent(), getIntent())) {
                return false;
            }
        }
        if ((flags & 0x4000L) != 0) {
            if (!StringUtil2.isEqual(p.getBorderStyle(), getBorderStyle())) {
                return false;
            }
        }
        if ((flags & 0x8000L) != 0) {
            // A null dash list from p matches only a null list here; otherwise ArrayList equality
            // compares the elements one by one, in order.
            if (p.getDashes() == null ? getDashes() != null : !p.getDashes().equals(getDashes())) {
                return false;
            }
        }
        if ((flags & 0x10000L) != 0) {
            if (!StringUtil2.isEqual(p.getReplyTo(), getReplyTo())) {
                return false;
            }
        }
        if ((flags & 0x20000L) != 0) {
            if (!StringUtil2.isEqual(p.getReplyType(), getReplyType())) {
                return false;
            }
        }
        if ((flags & 0x40000L) != 0) {
            if (!StringUtil2.isEqual(p.getCuserId(), getCuserId())) {
                return false;
            }
        }
        return true;

    }
	@Override
	public DM_Annot clone() {
		return null;
	}
}
