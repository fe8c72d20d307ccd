/*
 * Consumes the first Back key press while the module's note creation tool is active or one of its
 * notes is selected, and leaves every other key event to other listeners by returning false.
 */
package com.ralderia.annot.text;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.doc.DocSelection;

class BackKeyListener extends AppLifecycleAdapter {
	final TextAnnotModule module;

	BackKeyListener(TextAnnotModule module) {
		this.module = module;
	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		// Only the initial press counts, so auto-repeat events with a repeat count above zero fall
		// through unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (module.reader.getToolManager().getActiveTool() == module.textAnnotation) {
				module.reader.getToolManager().setActiveTool((DocSelection) null);
				return true;
			} else if (module.reader.getToolManager().getCurrentAnnotHandler() == module.textHandler) {
				module.reader.getDocView().getDocument().setCurrentAnnot(null, true);
				module.reader.setState(1);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	@Override
	public void onStart(Activity activity) {
	}
}
