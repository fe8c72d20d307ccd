/*
 * A document event listener that empties the tool's text selection and selection rect on every
 * event, whatever its type or success flag, without repainting.
 */
package com.ralderia.module.textselect;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TextSelectionResetListener implements DM_Event.EventListener
{
	final TextSelectTool module;
	
	TextSelectionResetListener(TextSelectTool p)
	{
		module = p;
	}

	@Override
	public void onEvent(DM_Event type, boolean success, int docId, final DM_Page dmpage) {
		module.textSelection.clear();
                module.selectRect.setEmpty();
	}
}
