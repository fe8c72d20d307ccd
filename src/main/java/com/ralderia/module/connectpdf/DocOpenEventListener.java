/*
 * Handles a document event by storing the connected-PDF document and version ids on the tool and,
 * when both are present, reporting an "Open" log record. The stored ids gate the annotation
 * logging in AnnotEventListener, so this handler must run before annotation changes get logged.
 * The record carries a security code derived from the document's security type and a fixed Status
 * of "1".
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import org.json.JSONObject;

class DocOpenEventListener implements DM_Event.EventListener {
    final DM_Document document;
    final ConnectPdfTool tool;

    DocOpenEventListener(ConnectPdfTool tool, DM_Document dM_Document) {
        this.tool = tool;
        this.document = dM_Document;
    }

    @Override
    public void onEvent(DM_Event event, boolean changed, int eventType, DM_Page page) {
        // Both ids are written even when null, overwriting any ids stored for an earlier document.
        this.tool.cpdfDocId = (String) event.mDatas.getValue(1);
        this.tool.cpdfVersionId = (String) event.mDatas.getValue(2);
        AppLogger.info("connectedpdf", "docID " + this.tool.cpdfDocId);
        AppLogger.info("connectedpdf", "versionID " + this.tool.cpdfVersionId);
        if (this.tool.cpdfDocId == null || this.tool.cpdfVersionId == null) {
            return;
        }
        DocumentLog docLog = new DocumentLog();
        this.tool.fillRequest(docLog, this.tool.reader.getDocView().getDocument());
        docLog.operatorType = "ReadOnly";
        docLog.operator = "Open";
        // Map the document's security type to the logged security code
        String docSecurity = "";
        // Types 1 and 2 map to "1" and "2", 512 maps to "4", and 32, 64, 256, 1024 or 2048 map to
        // "3"; for example type 1024 yields "3", while any other type leaves the code empty.
        if (this.document.getSecurityType() == 1) {
            docSecurity = "1";
        } else if (this.document.getSecurityType() == 32 || this.document.getSecurityType() == 64 || this.document.getSecurityType() == 1024 || this.document.getSecurityType() == 2048 || this.document.getSecurityType() == 256) {
            docSecurity = "3";
        } else if (this.document.getSecurityType() == 2) {
            docSecurity = "2";
        } else if (this.document.getSecurityType() == 512) {
            docSecurity = "4";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("DocSecurity", docSecurity);
            json.put("Status", "1");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        docLog.operands = json;
        // fillRequest has already run above even when no connector exists, in which case the
        // record is built but not sent.
        if (this.tool.connector != null) {
            this.tool.connector.report(docLog.getTableName(), docLog.getLogStoreName(), docLog.toJson());
        }
    }
}
