/*
 * Main-thread report of an empty permission response: the request, if set, gets a failure with no
 * message.
 */
package com.ralderia.module.connectpdf;

class RegisterCancelTask implements Runnable {

	final CheckRegisterVersionTask task;

	RegisterCancelTask(CheckRegisterVersionTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.request != null)
			task.request.onResult(false, null, null, null);
	}
}
