/*
 * Drives the polling loop on the looper thread: every message 6 runs one full cycle and queues the
 * next one.
 */
package com.ralderia.module.connectpdf;

import android.os.Handler;
import android.os.Message;

class PollingLooperHandler extends Handler {

	final PollingThreadTask task;

	PollingLooperHandler(PollingThreadTask pollingthreadtask)
	{
		super();
		task = pollingthreadtask;
	}

	@Override
	public void handleMessage(Message message)
	{
		// Only message 6 starts a cycle; all other codes are ignored.
		if (message.what != 6)
			return;
		int msgTypes[] = new int[4];
		msgTypes[0] = 102;
		msgTypes[1] = 103;
		msgTypes[2] = 105;
		msgTypes[3] = 110;
		// Each cycle requests types 102, 103, 105 and 110, tied to the current document id.
		String docId = ConnectPdfTool.getDocId();
		String request = task.poller.buildPollRequest(msgTypes, docId);
		task.poller.pollMessages(request);
		task.poller.fetchVersionNotifications();
		// Read after polling, so a nextPollingTime from this cycle's reply already sets the delay.
		// For example, 30 seconds gives 30000 ms.
		long interval =  task.poller.askMsgIntervalMs;
		task.poller.pollHandler.sendEmptyMessageDelayed(6, interval);
	}
}
