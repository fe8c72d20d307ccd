/*
 * Sends one tracking record through HttpUtil.submitRecord on the calling thread. A 404 status
 * while the open document enforces tracking hands off to the message-box module's enforce-tracking
 * check; otherwise a non-empty response is parsed as JSON, and parse errors are only printed.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.AppUtil;
import com.ralderia.app.util.HttpUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

class SubmitRequestTask implements Runnable {
    final SubmitTask owner;

    SubmitRequestTask(SubmitTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppResult result = new AppResult();
        String strresult = HttpUtil.submitRecord(owner.appId, owner.docId, owner.versionId, result);
        // The status code comes back through the AppResult out-parameter; when mResult is null the
        // code check is skipped.
        if (result.mResult != null) {
            int code = (Integer) result.mResult;
            // A 404 ends the task here whether or not the enforce-tracking check ran.
            if (code == 404) {
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null
                        && AppContext.getInstance().getReaderContext().getDocView().getDocument().isEnforceTracking()) {
                    // The cast requires the module registered under this name to be a
                    // ConnectPdfMessageBoxModule.
                    ConnectPdfMessageBoxModule module = (ConnectPdfMessageBoxModule) AppContext.getInstance().getModuleByName(
                            "Foxit_CTP_MessageBox");
                    module.manager.checkEnforceTracking();
                }
                return;
            }
        }

        if (AppUtil.isEmpty(strresult)) {
            return;
        }

        try {
            JSONTokener jsonTokener = new JSONTokener(strresult);
            JSONObject rootObject = (JSONObject) jsonTokener.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
