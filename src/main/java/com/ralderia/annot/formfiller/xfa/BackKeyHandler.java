/*
 * Intercepts the Back key while an XFA annotation is active and finishes form filling instead of
 * letting the key go on.
 */
package com.ralderia.annot.formfiller.xfa;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;

class BackKeyHandler extends AppLifecycleAdapter {
	final XfaAnnotHandler handler;

	BackKeyHandler(XfaAnnotHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		// Returning false passes every other key, and Back with no active annotation, to default
		// handling.
		if (keyCode != KeyEvent.KEYCODE_BACK || this.handler.annot == null) {
			return false;
		}
		this.handler.fillFormDone();
		return true;
	}
}
