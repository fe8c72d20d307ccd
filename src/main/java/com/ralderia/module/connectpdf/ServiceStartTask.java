/*
 * Main-thread step that creates the tracking service, binds it and then runs the module's connect
 * step, which flushes and starts uploading.
 */
package com.ralderia.module.connectpdf;

class ServiceStartTask implements Runnable {

	final ModuleActivityListener listener;

	ServiceStartTask(ModuleActivityListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.service = new TrackingService();
		listener.owner.service.onBind(null);
		listener.owner.onServiceConnected(null, null);
	}

}
