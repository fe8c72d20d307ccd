package com.ralderia.annot.text;

import android.app.Activity;

import com.ralderia.app.event.ActivityStateAdapter;
import com.ralderia.app.util.DisplayUtil;

class ActivityLifecycleListener extends ActivityStateAdapter {
	final TextAnnotModule module;

	ActivityLifecycleListener(TextAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onActivityPause(Activity activity) {
		// Skipped while a slot is active, because color, opacity and iconType then hold the slot's
		// values, not the defaults.
		if (module.activeSelector == null) {
			DisplayUtil.saveModuleProperty("TextModule", "Color", module.color);
			DisplayUtil.saveModuleProperty("TextModule", "Opacity", module.opacity);
			DisplayUtil.saveModuleProperty("TextModule", "IconType", module.iconType);
		}
	}
}
