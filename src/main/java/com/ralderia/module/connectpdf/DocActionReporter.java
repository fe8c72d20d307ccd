/*
 * Turns document action callbacks into usage log records and sends them through the tool's
 * connector; these cover page turns, search, copy, snapshot, protection, signing, forms, comments
 * and conversion. Most handlers return silently unless a connector exists and both the document id
 * and the version id are known. They then create a DocumentLog, let the tool fill its common
 * fields from the document shown in the view, and set an operator type, an operator name and a
 * JSON operands object. If building the operands throws, the stack trace is printed and nothing is
 * reported. The page-turn handler also maintains the tool's shared sessionTimestamp, which the
 * lifecycle listener resets on load and close.
 */
package com.ralderia.module.connectpdf;

import android.graphics.RectF;

import com.ralderia.annot.formfiller.FF_Annot;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocActionCallback;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import org.json.JSONArray;
import org.json.JSONObject;

class DocActionReporter extends DocActionCallback {
	/**
	 * Shared tool whose connector, cpdf ids, reader and sessionTimestamp are read here, and whose
	 * sessionTimestamp is also written.
	 */
	final ConnectPdfTool manager;

	DocActionReporter(ConnectPdfTool owner) {
		manager = owner;
	}

	@Override
	public void onPageChanged(DM_Document d, int i, int j) {
		// A null connector means reporting is off, and that is checked before any request is
		// built.
		if (manager.connector == null)
			return;
		// Records are sent only for documents that have both a document id and a version id. The
		// same pair of checks guards the other reporting handlers below.
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		// The request is filled from the document currently in the view, not from the callback
		// argument. Every handler in this class follows that pattern.
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "ReadOnly";
		request.operator = "TurnPage";
		// With no stored entry time (the first turn after a load or close), the entry time is set
		// one second before now, so EntryTime still comes before LeaveTime.
		if (manager.sessionTimestamp == null) {
			manager.sessionTimestamp = StringUtil2.formatTime(System.currentTimeMillis() -1000);
		}

		JSONObject params = new JSONObject();
		try {
			params.put("EntryTime", manager.sessionTimestamp);
			params.put("LeaveTime", StringUtil2.formatTime(System.currentTimeMillis()));
			// The page indices are reported exactly as the caller passed them. For example, a turn
			// from i = 3 to j = 4 logs PageFrom 3 and PageTo 4.
			params.put("PageFrom", i);
			params.put("PageTo", j);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
		// After reporting, the leave time becomes the next entry time, so consecutive turns log
		// back-to-back intervals. Leaving one page at T1 and the next at T2 yields roughly
		// EntryTime T1 and LeaveTime T2.
		manager.sessionTimestamp = StringUtil2.formatTime(System.currentTimeMillis());
	}

	@Override
	public void onSearch(DM_Document d, String s, int k) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "ReadOnly";
		request.operator = "Search";
		JSONObject params = new JSONObject();
		try {
			// The searched text is the only operand.
			params.put("Text", s);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onCopy(DM_Document d, int i, int j) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Copy";
		request.operator = "Copy";
		JSONObject params = new JSONObject();
		try {
			params.put("PageIndex", i);
			// Type is added only when j is exactly 1; any other value leaves the key out.
			if (j == 1) {
				params.put("Type", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onSnapshot(DM_Document d, int i, DM_RectF rect) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Copy";
		request.operator = "SnapShot";
		JSONObject params = new JSONObject();
		try {
			params.put("PageIndex", i);
			// Rect is a bracketed, space-separated string with the values in left, bottom, right,
			// top order.
			params.put("Rect", "[" + rect.left + " " + rect.bottom + " " + rect.right + " " + rect.top + " "+ "]");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onErase(DM_Document d, DM_Page page) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Comment";
		request.operator = "Eraser";
		JSONObject params = new JSONObject();
		try {
			// PageIndex is stored as a string here, whereas the other handlers store it as an
			// integer.
			params.put("PageIndex", "" + page.getPageIndex());
		} catch (Exception e) {
			e.printStackTrace();
			return;

		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onCertificateProtect(DM_Document doc) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Protect";
		request.operator = "CertificateProtect";
		JSONObject params = new JSONObject();
		// Certificate protection is reported with an empty operands object.
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onRemoveSecurity(DM_Document d, int tp) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Protect";
		request.operator = "RemoveSecurity";
		JSONObject params = new JSONObject();
		// Removing security is reported with an empty operands object.
		request.operands = params;

		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onPasswordProtect(DM_Document d, int tp, boolean hasApw, boolean hasUpw) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Protect";
		request.operator = "PasswordProtect";
		JSONObject params = new JSONObject();
		try {
			// Both flags go out as JSON booleans: hasApw becomes OpenPassword and hasUpw becomes
			// PermissionPassword.
			params.put("OpenPassword", hasApw);
			params.put("PermissionPassword", hasUpw);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onSign(DM_Document d, int i, int j) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Sign";
		request.operator = "PDFSign";
		JSONObject params = new JSONObject();
		try {
			params.put("PageIndex", i);
			// ActionType is added only when j is exactly 1.
			if (j == 1) {
				params.put("ActionType", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onDigitalSignature(DM_Document d, int i, RectF rect) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Sign";
		request.operator = "DigitalSignature";
		JSONObject params = new JSONObject();
		try {
			params.put("PageIndex", i);
			params.put("ActionType", "DigitalSignature");
			// The rectangle is written as a JSON array string in left, bottom, right, top order.
			// It is omitted entirely when rect is null.
			if (rect != null) {
				JSONArray array = new JSONArray();
				array.put(rect.left);
				array.put(rect.bottom);
				array.put(rect.right);
				array.put(rect.top);
				params.put("Rect", array.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;

		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onVerifySignature(DM_Document d, int i2, RectF rect1, int i3) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Sign";
		request.operator = "DigitalSignature";
		JSONObject params = new JSONObject();
		try {
			params.put("PageIndex", i2);
			params.put("ActionType", "DigitalSignature");
			if (rect1 != null) {
				JSONArray array = new JSONArray();
				array.put(rect1.left);
				array.put(rect1.bottom);
				array.put(rect1.right);
				array.put(rect1.top);
				params.put("Rect", array.toString());
			}
			// The validation status integer is stored as its decimal string, so 2 becomes "2".
			params.put("ValidationStatus", i3 + "");

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onSharedReview(DM_Document d) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Share";
		request.operator = "SharedReviewTracker";
		// Shared review attaches no operands object before reporting.
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onExportFormData(DM_Document d, int i, int i2) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Share";
		request.operator = "ExportFormData";
		JSONObject params = new JSONObject();
		try {
			// Each key is added only for a value of 1. For example, i = 0 and i2 = 0 send an empty
			// operands object, and i = 1 and i2 = 1 send both keys.
			if (i == 1) {
				params.put("ExportType", "1");
			}
			if (i2 == 1) {
				params.put("FormDataFormat", "fdf");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	/**
	 * State changes are not reported.
	 */
	@Override
	public void onStateChanged(DM_Document d, boolean flag) {
	}

	@Override
	public void onFormFill(DM_Document d, DM_Annot annot) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "FormFill";
		request.operator = "FormFill";
		JSONObject params = new JSONObject();
		try {
			// PageIndex is put before the type check, but a non-form annotation returns without
			// reporting, so the partly built operands are discarded.
			params.put("PageIndex", annot.getPage().getPageIndex());
			if (!(annot instanceof FF_Annot))
				return;
			// Field types 1 through 6 are passed on as their digit strings, and any other type is
			// reported as "1". For example, type 9 logs FieldType "1".
			switch (((FF_Annot) annot).getFieldType()) {
			case 1:
				params.put("FieldType", "1");
				break;

			case 2:
				params.put("FieldType", "2");
				break;

			case 3:
				params.put("FieldType", "3");
				break;

			case 4:
				params.put("FieldType", "4");
				break;

			case 5:
				params.put("FieldType", "5");
				break;

			case 6:
				params.put("FieldType", "6");
				break;

			default:
				params.put("FieldType", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onResetForm(DM_Document doc) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "FormFill";
		request.operator = "ResetForm";
		// Resetting a form is reported with an empty operands object.
		request.operands = new JSONObject();
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onImportFormData(DM_Document d, int i) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "FormFill";
		request.operator = "ImportFormData";
		JSONObject params = new JSONObject();
		// FormDataFormat "fdf" is added only when i is 1; otherwise the operands stay empty.
		if (i == 1) {
			try {
				params.put("FormDataFormat", "fdf");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onConvertToCpdf(DM_Document doc) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Convert";
		request.operator = "ConvertTocPDF";
		request.operands = new JSONObject();
		// Unlike the other handlers, this report is not sent at once. It is posted to the main
		// thread's handler and sent when ReportTask runs there.
		AppContext.getInstance().getThreadManager().getMainHandler().post(new ReportTask(this, request));
	}

	@Override
	public void onRegisterNewVersion(DM_Document d, boolean add) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Edit";
		request.operator = "RegisterNewVersion";
		JSONObject params = new JSONObject();
		try {
			// The flag is sent as the string "True" or "False" under a key that contains spaces.
			if (add) {
				params.put("Add Update Notification", "True");
			} else {
				params.put("Add Update Notification", "False");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onImportComments(DM_Document doc) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Comment";
		request.operator = "ImportComments";
		JSONObject params = new JSONObject();
		try {
			// Comment import always reports Format "fdf".
			params.put("Format", "fdf");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}

	@Override
	public void onExportComments(DM_Document doc) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Share";
		request.operator = "ExportComments";
		JSONObject params = new JSONObject();
		try {
			// Comment export always reports Format "fdf".
			params.put("Format", "fdf");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}


	@Override
	public void onSummarizeComments(DM_Document doc) {
		if (manager.connector == null)
			return;
		if (manager.cpdfDocId == null || manager.cpdfVersionId == null) {
			return;
		}
		DocumentLog request = new DocumentLog();
		manager.fillRequest(request, manager.reader.getDocView().getDocument());
		request.operatorType = "Comment";
		request.operator = "SummarizeComments";
		JSONObject params = new JSONObject();
		try {
			// The range spans the whole document by page count: a one-page document gives "1", and
			// a 12-page document gives "1-12".
			int pageCount = manager.reader.getDocView().getDocument().getPageCount();
			if (pageCount == 1) {
				params.put("PageRange", "1");
			} else {
				params.put("PageRange", "1-" + pageCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		request.operands = params;
		manager.connector.report(request.getTableName(), request.getLogStoreName(), request.toJson());
	}
}
