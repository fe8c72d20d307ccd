/*
 * A Runnable that calls the controller's showToast with the given message resource and vertical
 * offset, then shows the controller's custom toast for the short duration.
 */
package com.ralderia.view.common;

import android.widget.Toast;

class ToastShowTask implements Runnable {
	ToastShowTask(ToastController controller, int messageRes, int yOffset) {
		this.controller = controller;
		this.messageRes = messageRes;
		this.yOffset = yOffset;
	}

	final ToastController controller;
	final int messageRes;
	final int yOffset;

	@Override
	public void run() {
		controller.showToast(messageRes, yOffset);
		controller.customToast.setDuration(Toast.LENGTH_SHORT);
		controller.customToast.show();
	}
}
