/*
 * A Runnable posted to the main thread when a polling reply entry carries message code 210007. Its
 * run method does no work.
 */
package com.ralderia.module.connectpdf;

class MessageCodeTask implements Runnable {

	final CpdfMessagePoller poller;

	MessageCodeTask(CpdfMessagePoller cpdfmessagepoller)
	{
		poller = cpdfmessagepoller;
	}

	@Override
	public void run()
	{
	}
}
