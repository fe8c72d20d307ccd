/*
 * After the homepage URL lookup returns, opens the document homepage whatever errCode or url hold.
 */
package com.ralderia.module.connectpdf;

class HomepageCallback implements ServiceConfig.UrlCallback {

	final HomepageTask task;

	HomepageCallback(HomepageTask task) {
		this.task = task;
	}

	@Override
	public void onResult(int errCode, String url) {
		task.listener.owner.cpdfManager.showHomepage(null);
	}
}
