/*
 * Runnable that sends one prepared DocumentLog through the tool's connector when run. The
 * conversion report uses it to send from the main thread.
 */
package com.ralderia.module.connectpdf;

class ReportTask implements Runnable {
	final DocActionReporter owner;
	final DocumentLog message;

	ReportTask(DocActionReporter reporter, DocumentLog log) {
		owner = reporter;
		message = log;
	}

	@Override
	public void run() {
		owner.manager.connector.report(message.getTableName(),
				message.getLogStoreName(), message.toJson());
	}
}
