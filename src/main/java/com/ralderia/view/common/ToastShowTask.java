package com.ralderia.view.common;

import android.widget.Toast;

/**
 * The duration is forced to LENGTH_SHORT after showToast runs and before show.
 */
class ToastShowTask implements Runnable {
	ToastShowTask(ToastController controller, int arg1, int arg2) {
		this.controller = controller;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	final ToastController controller;
	final int arg1;
	final int arg2;

	@Override
	public void run() {
		controller.showToast(arg1, arg2);
		controller.customToast.setDuration(Toast.LENGTH_SHORT);
		controller.customToast.show();
	}
}
