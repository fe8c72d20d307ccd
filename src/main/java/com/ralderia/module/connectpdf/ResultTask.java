/*
 * Callback that copies the boolean outcome into the AppResult it was given, so code holding the
 * same AppResult can read mResult after the callback has run; the other arguments are ignored.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.SimpleCallback;

class ResultTask extends SimpleCallback<Void, Void, Void> {
    final ConnectPdfTool tool;
    final AppResult cpdfResult;

    ResultTask(ConnectPdfTool tool, AppResult result) {
        this.tool = tool;
        this.cpdfResult = result;
    }

    @Override
    public void onResult(boolean result, Void param, Void data, Void extra) {
        this.cpdfResult.mResult = result;
    }
}
