/*
 * Sets up the polling thread. It must call Looper.prepare before creating the handler so that the
 * handler binds to this thread.
 */
package com.ralderia.module.connectpdf;

import android.os.Looper;

class PollingThreadTask implements Runnable {

	final CpdfMessagePoller poller;

	PollingThreadTask(CpdfMessagePoller cpdfmessagepoller)
	{
		super();
		poller = cpdfmessagepoller;
	}

	@Override
	public void run()
	{
		Looper.prepare();

		poller.pollHandler = new PollingLooperHandler(this);
		// Queued before the loop starts and handled as soon as it runs. Looper.loop then blocks
		// until stopPolling quits the looper.
		poller.pollHandler.sendEmptyMessage(6);
		Looper.loop();
	}
}
