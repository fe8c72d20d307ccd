/*
 * A strikeout markup annotation over the tool's current text selection. Its getters read the page
 * index, the selection and the author through the callback chain back to the tool whenever they
 * are called.
 */
package com.ralderia.module.textselect;

import com.ralderia.annot.tm.MarkupAnnot;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.util.DisplayUtil;

class StrikeOutAnnot
		extends
		MarkupAnnot {
	final StrikeOutAnnotCallback parent;

	StrikeOutAnnot(StrikeOutAnnotCallback p) {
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
	public String getSubject() {
		// Reports an empty subject instead of inheriting whatever the base class would return.
		String subject = "";
		return subject;
	}

	@Override
	public String getType() {
		return "StrikeOut";
	}
}
