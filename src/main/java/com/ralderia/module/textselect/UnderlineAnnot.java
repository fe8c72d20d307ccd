/*
 * An underline markup annotation over the tool's current text selection. Its getters read the page
 * index, the selection and the document author through the callback chain back to the tool
 * whenever they are called.
 */
package com.ralderia.module.textselect;

import com.ralderia.annot.tm.MarkupAnnot;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.util.DisplayUtil;

class UnderlineAnnot
		extends
		MarkupAnnot {
	final UnderlineAnnotCallback parent;

	UnderlineAnnot(UnderlineAnnotCallback p) {
		parent = p;
	}

	@Override
	public TextSelection getTextSelection() {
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
		return "Underline";
	}
}
