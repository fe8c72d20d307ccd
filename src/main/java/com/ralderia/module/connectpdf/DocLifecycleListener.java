/*
 * Drives document-level tracking from the open, load, close, save-as, reduce-size and flatten
 * callbacks. A successful open may fetch the document's tracking info and notifies the tool's
 * listener and connector. A load reports an Open record whose security status is derived from the
 * error code, and a close reports a Close record and then forgets the document and version ids. It
 * shares pendingDocId, sessionTimestamp, cpdfDocId and cpdfVersionId with the tool and the other
 * listeners, so page-turn intervals restart on each load and close.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocLifecycleCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;

import org.json.JSONObject;

class DocLifecycleListener extends DocLifecycleCallback {

	final ConnectPdfTool manager;

	DocLifecycleListener(ConnectPdfTool owner) {
		manager = owner;
	}

	@Override
	public void onDocumentWillOpen(Document d) {
		// Clears any id left over from the previous document before the new one opens.
		manager.pendingDocId = null;
	}

	@Override
	public void onDocumentOpened(DM_Document d, int errCode, int dTask) {
		AppLogger.info("Service", "onDocumentOpened");
		if (errCode != 0) {
			return;
		}
		if (manager.connector == null)
			return;
		// Tracking info is fetched for any security type other than 512. For type 512 it is
		// fetched only if settings allow tracking or the document enforces it.
		if (d.getSecurityType() != 512
				|| AppContext.getInstance().getSettings().isAllowTracking() || d.isEnforceTracking()) {
			manager.fetchDocumentInfo(d);
		}
		if (manager.listener != null)
			manager.listener.onDocumentReady(d);
		// The connector hears about the open only when the view actually holds a document.
		if (manager.reader.getDocView().getDocument() == null) {
			return;
		}
		if (manager.connector != null)
			manager.connector.onDocumentOpened();
	}

	@Override
	public void onDocumentClosed(DM_Document d, int errCode, int dTask) {
		// The connector is told about the close before the null and error checks, so it is
		// notified of every close while a connector exists.
		if (manager.connector != null)
			manager.connector.onDocumentClosed();
		if (manager.connector == null)
			return;
		if (errCode != 0) {
			return;
		}
		manager.sessionTimestamp = null;
		AppLogger.info("connectedpdf", "docID " + manager.cpdfDocId);
		AppLogger.info("connectedpdf", "versionID " + manager.cpdfVersionId);
		if (manager.cpdfDocId != null && manager.cpdfVersionId != null) {
			DocumentLog request = new DocumentLog();
			manager.fillRequest(request, d);
			request.operatorType = "ReadOnly";
			request.operator = "Close";
			JSONObject params = new JSONObject();
			try {
				params.put("OpenTime", manager.timestamp);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			request.operands = params;
			manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
		}
		// When errCode is 0, the ids are cleared whether or not a Close record was sent. Later
		// action handlers then stop reporting until new ids are set.
		manager.cpdfDocId = null;
		manager.cpdfVersionId = null;
	}

	@Override
	public void onDocumentLoaded(Document d, int errCode, int dTask) {
		if (manager.connector == null)
			return;
		manager.sessionTimestamp = null;
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		// Open is reported even when the ids are null, unlike the other records. The current ids
		// are copied straight onto the request.
		request.docId = manager.cpdfDocId;
		request.versionId = manager.cpdfVersionId;
		request.operatorType = "ReadOnly";
		request.operator = "Open";
		JSONObject params = new JSONObject();
		try {
			// Error codes map as follows. Code 5 gives DocSecurity 3 and Status 3 when
			// passwordType is 2, otherwise 1 and 2. Code 102 gives 3 and 3, and codes 601, 104 and
			// 105 give 4 and 2. Any other code, including 0, leaves the operands empty.
			if (errCode == 5) {

				if (d.passwordType == 2) {
					params.put("DocSecurity", "3");
					params.put("Status", "3");
				} else {
					params.put("DocSecurity", "1");
					params.put("Status", "2");
				}

			} else if (errCode == 102) {
				params.put("DocSecurity", "3");
				params.put("Status", "3");
			} else if (errCode == 601 || errCode == 104
					|| errCode == 105) {
				params.put("DocSecurity", "4");
				params.put("Status", "2");

			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onDocumentSavedAs(DM_Document d) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, d);
		request.operatorType = "SaveAs";
		request.operator = "SaveAs";
		JSONObject params = new JSONObject();
		try {
			// docPath comes from the saved document's file descriptor, and docURI is always sent
			// empty.
			params.put("docPath", d.getFileDescriptor().filePath);
			params.put("docURI", "");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onFileSizeReduced(DM_Document d) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, d);
		request.operatorType = "Edit";
		request.operator = "ReduceFileSize";
		request.operands=new JSONObject();
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onPagesFlattened(DM_Document d, int i, int j, int type) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "ManagePage";
		request.operator = "FlattenPage";
		JSONObject params = new JSONObject();
		try {
			// The flattened page range is reported exactly as the caller passed it.
			params.put("PageFrom", i);
			params.put("PageTo", j);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

}
