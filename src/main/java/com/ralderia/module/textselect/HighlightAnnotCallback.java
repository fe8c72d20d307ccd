/*
 * Receives the page fetched for a highlight request, wraps it in a HighlightAnnot, and adds that
 * annotation to the page, passing the tool's event listener to addAnnot.
 */
package com.ralderia.module.textselect;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;

class HighlightAnnotCallback
		extends
		SimpleCallback<DM_Page, Void, Void> {
	final MarkupMenuCallback parent;

	HighlightAnnotCallback(MarkupMenuCallback p) {
		parent = p;
	}

	@Override
	public void onResult(boolean result, final DM_Page dmpage, Void p1, Void p2) {
		HighlightAnnot annot = new HighlightAnnot(this, dmpage);

		dmpage.addAnnot(annot, true, false, parent.parent.module.eventListener, null);
	}
}
