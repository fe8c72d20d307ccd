/*
 * Starts the tracking service when an activity is created. If none exists, a ServiceStartTask is
 * posted to the main handler; if one exists, its uploader is stopped and started again.
 */
package com.ralderia.module.connectpdf;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.logger.AppLogger;

class ModuleActivityListener extends AppLifecycleAdapter {

	final ConnectPdfModule owner;

	ModuleActivityListener(ConnectPdfModule owner) {
		this.owner = owner;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		if (owner.service == null) {
			AppLogger.info("Service", "startService");
			AppContext.getInstance().getThreadManager().getMainHandler()
					.post(new ServiceStartTask(this));
		}
		// The start is only posted, so on the first create the service is usually still null here,
		// and the restart applies to later creates.
		if (owner.service != null) {
			owner.service.stopUploader();
			owner.service.startUploader();
		}
	}

}
