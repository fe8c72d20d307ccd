/*
 * Models a link annotation by adding a link type and a destination string to the generic
 * annotation, plus constants for link types and highlight modes. create builds a new link with a
 * fresh id, author and timestamps. setProperties and clone carry the two link fields along with
 * the base fields, matching the undo items that store the type under key 1 and the destination
 * under key 2.
 */
package com.ralderia.annot.link;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

class LA_Annot extends DM_Annot {

	public static final int LA_TYPE_UNKNOWN = 0;
	public static final int LA_TYPE_DEST = 1;	///< Type link to a page.
	public static final int LA_TYPE_URI = 2;	///< Type link to a web page.
	public static final int LA_TYPE_LAUNCH = 3;
	public static final int LA_TYPE_GOTOR = 4;
	public static final int LA_TYPE_JAVASCRIPT = 5;

	public static final int LA_HIGHLIGHT_NONE = 0;
	public static final int LA_HIGHLIGHT_INVERT = 1;
	public static final int LA_HIGHLIGHT_OUTLINE = 2;
	public static final int LA_HIGHLIGHT_PUSH = 3;

	int mLinkType;// LA_TYPE_DEST, LA_TYPE_URI, LA_TYPE_LAUNCH, LA_TYPE_GOTOR, LA_TYPE_JAVASCRIPT, 
	int mVisible;
	/**
	 * For LA_TYPE_DEST this holds the page index as decimal text, otherwise the uri passed to
	 * create.
	 */
	String mDestStr;

	protected LA_Annot(DM_Page parent, String type, DM_RectF bbox, int color, int linkType, int visible, String destStr) {
		super(parent, type);
		setBBox(bbox);
		setColor(color);
		mLinkType = linkType;
		mVisible = visible;
		mDestStr = destStr;
	}

	/**
	 * Leaves link type 0 and the destination null until create or setProperties fills them.
	 */
	LA_Annot(DM_Page parent) {
		super(parent, "Link");
	}

	protected static LA_Annot create(DM_Document document, DM_Page page, DM_RectF rect, int linkType, Integer pageIndex, String uri) {
		LA_Annot link = new LA_Annot(page);
		link.mLinkType = linkType;
		link.setNM(AnnotUtil.getUuid(null));
		link.setBBox(rect);
		link.setAuthor(DisplayUtil.getAuthor(document));
		link.setCreationDate(AnnotUtil.getCurrentDate());
		// A new link starts with its modified date equal to its creation date.
		link.setModifiedDate(link.getCreationDate());
		// For example, a destination link to pageIndex 5 stores "5"; a null pageIndex stores
		// "null", which getDestPageIndex reads back as 0.
		if (linkType == LA_TYPE_DEST)
			link.mDestStr = "" + pageIndex;
		else
			link.mDestStr = uri;
		return link;
	}

	public int getLinkType() {
		return mLinkType;
	}

	public int getDestPageIndex() {
		int pageIndex = 0;
		// Any parse failure, including a null or non-numeric mDestStr, yields page 0.
		try {
			pageIndex = Integer.parseInt(mDestStr);
		} catch (Exception e) {
			pageIndex = 0;
		}
		return pageIndex;
	}

	@Override
	public void setProperties(DM_UndoItem undoItem, boolean bOldValue) {
		super.setProperties(undoItem, bOldValue);
		AppParams datas = undoItem.mDatas;
		// bOldValue selects the snapshot taken before the change (mOldDatas) instead of the one
		// after it.
		if (bOldValue)
			datas = undoItem.mOldDatas;
		// Keys 1 and 2 match those written by LA_UndoItem; key 1 must hold an Integer for the
		// unboxing to succeed.
		mLinkType = (Integer) datas.getValue(1);
		mDestStr = (String) datas.getValue(2);
	}

	@Override
	public DM_Annot clone() {
		// The clone stays on the same page, takes the base fields through ndkSetGeneralInfo, and
		// copies the two link fields by hand.
		LA_Annot clone = new LA_Annot(mPage);
		clone.ndkSetGeneralInfo(mType, mRect, mColor, mLineWidth, mFlags, mSubject, mNM, mAuthor, mCreationDate, mModifiedDate,
				mContents, mIntent, mBorderStyle, mDashes, mReplyTo, mReplyType);
		clone.mLinkType = mLinkType;
		clone.mDestStr = mDestStr;
		return clone;
	}
}
