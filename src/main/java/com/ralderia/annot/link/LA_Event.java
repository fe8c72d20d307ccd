/*
 * Link event that reads a jump destination and a visibility flag from its data map, returning a
 * default for any key that is missing: page 0, x and y 0, an empty uri, and visible.
 */
package com.ralderia.annot.link;

import com.ralderia.doc.model.DM_Event;

class LA_Event extends DM_Event {
	public static final int OP_JUMP = 201;
	public static final int OP_HIGHLIGHT = 202;

	/**
	 * These five values are distinct keys into mDatas, numbered 1 to 5.
	 */
	public static final int DEST_PAGE = 0x00000001;
	public static final int DEST_X = 0x00000002;
	public static final int DEST_Y = 0x00000003;
	public static final int DEST_URI = 0x00000004;
	public static final int VISIBILITY = 0x00000005;

	public int getDestPage() {
		Integer i = (Integer) mDatas.getValue(DEST_PAGE);
		return i != null ? i : 0;
	}

	public float getDestX() {
		Float f = (Float) mDatas.getValue(DEST_X);
		return f != null ? f : 0;
	}

	public float getDestY() {
		Float f = (Float) mDatas.getValue(DEST_Y);
		return f != null ? f : 0;
	}
	
	public String getDestUri() {
		String s = (String) mDatas.getValue(DEST_URI);
		return s != null ? s : "";
	}
	
	public boolean isVisible() {
		Integer i = (Integer) mDatas.getValue(VISIBILITY);
		// A missing value counts as visible; only a stored 0 means hidden, so 1 or 2 both read as
		// visible.
		boolean visible = (i == null || i != 0);
		return visible;
	}
}
