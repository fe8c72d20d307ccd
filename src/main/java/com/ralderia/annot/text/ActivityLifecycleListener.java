/*
 * Saves the module's note color, opacity and icon type under the "TextModule" group when the
 * activity pauses, skipping the save while a custom toolbar slot has temporarily replaced those
 * values.
 */
package com.ralderia.annot.text;

import android.app.Activity;

import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.util.DisplayUtil;

class ActivityLifecycleListener extends AppLifecycleAdapter {
	final TextAnnotModule module;

	ActivityLifecycleListener(TextAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onPause(Activity activity) {
		if (module.activeSelector == null) {
			DisplayUtil.putInt("TextModule", "Color", module.color);
			DisplayUtil.putInt("TextModule", "Opacity", module.opacity);
			DisplayUtil.putInt("TextModule", "IconType", module.iconType);
		}
	}
}
