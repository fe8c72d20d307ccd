/*
 * Continues a homepage click once UiTaskRunner reports back. On failure nothing happens. On
 * success it records a statistics event and requests the fcp_access_homepage URL, after which
 * HomepageCallback opens the page.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.statistic.StatisticManager;

class HomepageTask extends SimpleCallback<Void, Void, Void> {

	final HomepageMenuListener listener;

	HomepageTask(HomepageMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(boolean success, Void p1,
			Void p2, Void p3) {
		if (!success)
			return;
		StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(),
				"EVENT_READ_MORE_CONNECT_DocumentHomepage");
		ServiceConfig.getInstance().getUrlAsync("fcp_access_homepage",
				new HomepageCallback(this), true);
	}
}
