/*
 * Handles activity events for the signature module. A first Back press closes the signature view
 * while it is the active tool. Activity results go to the drawing view of the fragment tagged
 * "InkSignFragment", the same tag EditSignListener adds it under.
 */
package com.ralderia.module.signature;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

class ActivityEventHandler extends AppLifecycleAdapter {
	final SignatureModule module;

	ActivityEventHandler(SignatureModule module_a) {
		module = module_a;
	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent keyEvent) {
		// Only the first press is handled, not auto-repeats.
		if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0)
			return false;
		// Back is consumed only while the signature controller is the active tool; otherwise
		// returning false leaves the key to other handlers.
		if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == module.signView) {
			module.signView.hide();
			return true;
		}
		return false;
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Only a FragmentActivity has the support fragment manager that can find the fragment.
		if (!(activity instanceof FragmentActivity))
			return;
		InkSignFragment fragment = (InkSignFragment) ((FragmentActivity)activity).getSupportFragmentManager()
				.findFragmentByTag("InkSignFragment");
		// Without the fragment or its drawing view, the result is dropped.
		if (fragment == null) return;
		SignatureDrawView handler = fragment.getHandler();
		if (handler == null) return;
		handler.onActivityResult(activity, requestCode, resultCode, data);
	}
}
