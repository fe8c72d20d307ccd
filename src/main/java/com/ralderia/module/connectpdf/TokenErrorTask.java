/*
 * A Runnable posted to the main thread when a polling reply reports TOKEN_ERROR and a token
 * exists. Its run method does no work.
 */
package com.ralderia.module.connectpdf;

class TokenErrorTask implements Runnable {

	final CpdfMessagePoller poller;

	TokenErrorTask(CpdfMessagePoller cpdfmessagepoller)
	{
		poller = cpdfmessagepoller;
	}

	@Override
	public void run()
	{
	}
}
