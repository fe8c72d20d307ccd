/*
 * Main-thread report that the permission check threw an exception; the request, if set, gets a
 * failure without a message.
 */
package com.ralderia.module.connectpdf;

class RegisterErrorTask implements Runnable {

	final CheckRegisterVersionTask task;

	RegisterErrorTask(CheckRegisterVersionTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.request != null)
			task.request.onResult(false, null, null, null);
	}
}
