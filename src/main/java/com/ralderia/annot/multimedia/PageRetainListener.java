/*
 * Forwards a page refresh result to the caller's listener while holding a retain on the page; a
 * null page ends it without calling the listener.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PageRetainListener implements DM_Event.EventListener {
	final MultiMediaTool owner;
	final DM_Event.EventListener callback;

	PageRetainListener(MultiMediaTool owner, DM_Event.EventListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onEvent(DM_Event event, boolean succeed, int pageIndex, DM_Page page) {
		if (page == null)
			return;

		page.retain();
		if (callback != null) {
			callback.onEvent(event, succeed, pageIndex, page);
		}
		page.release();
	}
}
