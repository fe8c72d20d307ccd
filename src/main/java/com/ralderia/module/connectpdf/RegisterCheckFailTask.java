/*
 * Main-thread report that the permission check returned a non-zero ret; the request, if set, gets
 * a failure with no message.
 */
package com.ralderia.module.connectpdf;

class RegisterCheckFailTask implements Runnable {

	final CheckRegisterVersionTask task;

	RegisterCheckFailTask(CheckRegisterVersionTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.request != null)
			task.request.onResult(false, null, null, null);
	}
}
