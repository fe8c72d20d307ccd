/*
 * Writes the exception message from onServiceConnected to the error log; the module executes it on
 * the thread manager, not inline.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.logger.AppLogger;

class ServiceErrorLogTask implements Runnable {

	final ConnectPdfModule owner;
	final String message;

	ServiceErrorLogTask(ConnectPdfModule owner, String msg) {
		this.owner = owner;
		this.message = msg;
	}

	@Override
	public void run() {
		AppLogger.error("CTP_onServiceConnected_err:", "msg:" + message);
	}

}
