/*
 * Reports an edit once the area has been re-rendered, passing the render's own result and no page
 * or annotation, then releases the page retained by ModifyAnnotEventListener.
 */
package com.ralderia.doc.model;

class ModifyRenderListener implements DM_Event.EventListener {
	final ModifyAnnotEventListener listener;

	final DM_Page page;

	ModifyRenderListener(ModifyAnnotEventListener listener, DM_Page page) {
		this.listener = listener;
		this.page = page;
	}

	@Override
	public void onEvent(DM_Event event, boolean evResult, int errCode,
			DM_Page dmPage) {
		if (listener.callback != null) {
			listener.callback.onResult(evResult, null, null, null);
		}

		page.release();
	}
}
