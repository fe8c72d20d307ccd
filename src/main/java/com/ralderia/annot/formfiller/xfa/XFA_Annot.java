/*
 * Annotation model that carries XFA widget state: a widget type set through setWidgetType, a page
 * index and two flags.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

public class XFA_Annot extends DM_Annot {
	int mWidgetType;
	boolean hasPrev;
	boolean hasNext;
	int mPageIndex;

	public XFA_Annot(DM_Page page, String nm) {
		super(page, nm);
	}

	public void setWidgetType(int type){
		mWidgetType = type;
	}
}
