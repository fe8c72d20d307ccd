/*
 * Base for strikeout events; isModifyDocument returns true unless a subclass overrides it.
 */
package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;

public class STO_Event extends DM_Event {
	
	@Override
	public boolean isModifyDocument() {
		return true;
	}

}
