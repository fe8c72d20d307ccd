/*
 * Runnable that uploads one file through ConnectPdfTool.uploadDocument, stores the upload's return
 * value in the shared AppResult and then sets slot 0 of the shared AppParams to true. Every
 * argument is fixed when the task is built, and the caller reads both shared objects back after
 * run.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.module.connectpdf.ConnectPdfTool;

class ConnectDocumentTask implements Runnable {
    final JSC_ToolHandler handler;
    final AppResult result;
    final ConnectPdfTool connector;
    final String filePath;
    final String fileType;
    final String recipients;
    final Boolean send;
    final AppParams params;

    ConnectDocumentTask(JSC_ToolHandler jsC_ToolHandler, AppResult result,
                        ConnectPdfTool connector, String filePath, String fileName, String recipients,
                        Boolean syncFlag, AppParams params) {
        this.handler = jsC_ToolHandler;
        this.result = result;
        this.connector = connector;
        // assign the params
        this.filePath = filePath;
        // fileType holds the value passed as fileName and is forwarded as the second argument of
        // uploadDocument.
        this.fileType = fileName;
        this.recipients = recipients;
        this.send = syncFlag;
        this.params = params;
    }

    @Override
    public void run() {
        // The fourth argument is always true and only the send flag varies; unboxing send throws
        // if the task was built with a null flag.
        result.mResult = connector.uploadDocument(filePath, fileType, recipients, true, send.booleanValue());
        // Written only after uploadDocument has returned, so slot 0 being true means mResult
        // already holds the upload's result.
        params.setValue(0, true);
    }
}
