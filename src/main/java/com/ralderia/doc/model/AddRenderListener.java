/*
 * Reports a successful add once the page area has been re-rendered, passing the page and
 * annotation captured at add time, then releases the page retained by AddAnnotEventListener.
 */
package com.ralderia.doc.model;

class AddRenderListener implements DM_Event.EventListener {
	final AddAnnotEventListener listener;

	final DM_Page page;

	AddRenderListener(AddAnnotEventListener listener, DM_Page page) {
		this.listener = listener;
		this.page = page;
	}

	@Override
	public void onEvent(DM_Event event, boolean result, int errCode,
			DM_Page page) {
		if (listener.callback != null) {
			listener.callback.onResult(true, this.page, listener.annot, null);
		}
		this.page.release();
	}
}
