/*
 * Turns a finished document event into a ResultCallback call that passes the success flag and the
 * integer stored under data key 110.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class EventResultCallback implements DM_Event.EventListener {
	final XfaAnnotHandler handler;
	final ResultCallback callback;

	EventResultCallback(XfaAnnotHandler handler, ResultCallback callback) {
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void onEvent(DM_Event event, boolean success, int previousState, DM_Page relatedPage) {
		// An empty key 110 gives a result of 0. With a null callback the event is ignored, and a
		// stored value is cast to Integer.
		Object obj = event.mDatas.getValue(110);
		if (this.callback != null) {
			if (obj != null) {
				this.callback.onResult(success, (Integer) obj, null, null);
			} else {
				this.callback.onResult(success, Integer.valueOf(0), null, null);
			}
		}
	}
}
