/*
 * A highlight markup annotation over the tool's current text selection. Each getter reaches the
 * tool through the chain HighlightAnnotCallback, MarkupMenuCallback, PropertyBarMenuListener
 * whenever it is called.
 */
package com.ralderia.module.textselect;

import com.ralderia.annot.tm.MarkupAnnot;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.model.DM_Page;

class HighlightAnnot
		extends
		MarkupAnnot {
	final HighlightAnnotCallback parent;
	final DM_Page page;

	HighlightAnnot(HighlightAnnotCallback p, DM_Page page) {
		parent = p;
		this.page = page;
	}

	@Override
	public TextSelection getTextSelection() {
		// Unlike the other markup types, this one refreshes the selection's text from the fetched
		// page before handing the selection over.
		parent.parent.parent.module.textSelection.setText(parent.parent.parent.module.textSelection.getText(page));
		return parent.parent.parent.module.textSelection;
	}

	@Override
	public int getPageIndex() {
		return parent.parent.parent.module.pageIndex;
	}

	@Override
	public String getAuthor() {
		return DisplayUtil.getAuthor(parent.parent.parent.module.docView.getDocument());
	}

	@Override
	public String getType() {
		return "Highlight";
	}
}
