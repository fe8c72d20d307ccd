/*
 * A Runnable posted to the main thread when pollMessages catches a non-JSON exception. Its run
 * method does no work.
 */
package com.ralderia.module.connectpdf;

class PollErrorTask implements Runnable {

	final CpdfMessagePoller poller;

	PollErrorTask(CpdfMessagePoller cpdfmessagepoller)
	{
		poller = cpdfmessagepoller;
	}

	@Override
	public void run()
	{
	}
}
