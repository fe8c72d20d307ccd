/*
 * Forwards a tap on the panel's back view to OutlinePanel.goUp, which shows the outline one level
 * up.
 */
package com.ralderia.read.panel.outline;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final OutlinePanel jniClass;

	BackClickListener(OutlinePanel jniClass) {
		this.jniClass = jniClass;
	}

	@Override
	public void onClick(View v) {
		jniClass.goUp();
	}
}
