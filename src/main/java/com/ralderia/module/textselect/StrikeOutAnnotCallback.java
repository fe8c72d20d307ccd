/*
 * Receives the page fetched for a strikeout request, creates a StrikeOutAnnot, and adds it to that
 * page, passing the tool's event listener to addAnnot.
 */
package com.ralderia.module.textselect;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;

class StrikeOutAnnotCallback
		extends
		SimpleCallback<DM_Page, Void, Void> {
	final MarkupMenuCallback parent;

	StrikeOutAnnotCallback(MarkupMenuCallback p) {
		parent = p;
	}

	@Override
	public void onResult(boolean result, DM_Page dmpage, Void p1, Void p2) {
		StrikeOutAnnot annot = new StrikeOutAnnot(this);
		dmpage.addAnnot(annot, true, false, parent.parent.module.eventListener, null);
	}
}
