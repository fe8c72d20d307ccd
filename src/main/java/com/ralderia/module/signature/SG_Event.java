/*
 * Base event for signature operations, with a callback that reports each event's success.
 */
package com.ralderia.module.signature;

import com.ralderia.doc.model.DM_Event;

class SG_Event extends DM_Event {
	public interface Callback {
		void onResult(SG_Event event, boolean isSuccess);
	}
}
