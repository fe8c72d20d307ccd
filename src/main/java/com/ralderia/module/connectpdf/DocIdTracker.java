/*
 * Keeps the tool's pendingDocId in step with document-id callbacks. An added id replaces the
 * stored one, and a removal clears it only when the removed id matches the pending one.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.event.DocIdCallback;
import com.ralderia.app.util.StringUtil2;

class DocIdTracker  implements DocIdCallback {
	final ConnectPdfTool manager;
	DocIdTracker(ConnectPdfTool tool) {
		manager = tool;
	}
    @Override
    public void onAdded(String docId, String oldName, boolean same) {
		manager.pendingDocId = docId;
	}

    @Override
    public void onRemoved(String docId) {
		if (!StringUtil2.isEmpty((CharSequence) manager.pendingDocId)
				&& manager.pendingDocId.equals(docId)) {
			manager.pendingDocId = null;
		}
	}
}
