/*
 * After the versions URL lookup returns, sets the entered pair as cpdfManager's pending convert
 * data and then calls generateNewVersion; errCode and url are not read.
 */
package com.ralderia.module.connectpdf;

class RegisterVersionSaveCallback implements ServiceConfig.UrlCallback {
	final RegisterVersionDialogListener listener;
	final UrlPair versionInfo;

	RegisterVersionSaveCallback(RegisterVersionDialogListener listener,
			UrlPair versionInfo) {
		this.listener = listener;
		this.versionInfo = versionInfo;
	}

	@Override
	public void onResult(int errCode, String url) {
		listener.callback.task.listener.owner.cpdfManager
				.setPendingConvert(versionInfo);
		listener.callback.task.listener.owner.cpdfManager
				.generateNewVersion();
	}

}
