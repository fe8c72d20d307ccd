/*
 * Lets scheduleVersionNotify run one fetchVersionNotifications on a worker thread.
 */
package com.ralderia.module.connectpdf;

class VersionNotifyTask implements Runnable {

	final CpdfMessagePoller poller;

	VersionNotifyTask(CpdfMessagePoller cpdfmessagepoller)
	{
		poller = cpdfmessagepoller;
	}

	@Override
	public void run()
	{
		poller.fetchVersionNotifications();
	}
}
