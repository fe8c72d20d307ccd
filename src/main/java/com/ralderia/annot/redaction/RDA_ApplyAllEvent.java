/*
 * Type-5 event that carries only a page index, with no NM or undo item.
 */
package com.ralderia.annot.redaction;

class RDA_ApplyAllEvent extends RDA_Event {

	public RDA_ApplyAllEvent(int pageIndex) {
		super();
		mType = 5;
		mPageIndex = pageIndex;
	}

}
