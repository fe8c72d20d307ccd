/*
 * Periodic task that enables the check icon once sync is finished, requests a sync unless
 * suppressRefresh is set, and posts itself again after refreshInterval milliseconds.
 */
package com.ralderia.module.sharedreview;

class StatusRefresher implements Runnable {
	final ShareReviewModule module;

	StatusRefresher(ShareReviewModule module) {
		this.module = module;
	}

	public void run() {

		if (module.sessionManager.isSyncFinished()) {
			module.checkIcon.setEnabled(true);
		}
		if (module.suppressRefresh == false) {
			module.sessionManager.requestPeriodicSync(1);
		}
		module.handler.postDelayed(this, module.refreshInterval);
	}
}
