/*
 * Takes the key/value pair entered in the register dialog and requests the fcp_documents_versions
 * URL; RegisterVersionSaveCallback then stores the pair and generates the version.
 */
package com.ralderia.module.connectpdf;

class RegisterVersionDialogListener implements RecordCallback {
	final RegisterVersionCheckCallback callback;

	RegisterVersionDialogListener(RegisterVersionCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onRecordReady(UrlPair userVersion) {
		ServiceConfig.getInstance().getUrlAsync("fcp_documents_versions",
				new RegisterVersionSaveCallback(this, userVersion), true);
	}
}
