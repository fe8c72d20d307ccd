/*
 * Runs when the fcp_documents URL lookup returns: it clears any pending convert data and starts
 * conversion, without reading errCode or url.
 */
package com.ralderia.module.connectpdf;

class ConvertToCpdfCallback implements ServiceConfig.UrlCallback {

	final ConvertToCpdfMenuListener listener;

	ConvertToCpdfCallback(ConvertToCpdfMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(int errCode, String url) {
		listener.owner.cpdfManager.setPendingConvert(null);
		listener.owner.cpdfManager.convertToCpdf();
	}
}
