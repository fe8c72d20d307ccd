/*
 * Receives the page fetched for a squiggly request, creates a SquigglyAnnot, and adds it to that
 * page, passing the tool's event listener to addAnnot.
 */
package com.ralderia.module.textselect;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;

class SquigglyAnnotCallback
		extends
		SimpleCallback<DM_Page, Void, Void> {
	final MarkupMenuCallback parent;

	SquigglyAnnotCallback(MarkupMenuCallback p) {
		parent = p;
	}

	@Override
	public void onResult(boolean result, DM_Page dmpage, Void p1, Void p2) {
		SquigglyAnnot annot = new SquigglyAnnot(this);
		dmpage.addAnnot(annot, true, false, parent.parent.module.eventListener, null);
	}
}
