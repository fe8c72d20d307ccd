package com.ralderia.app.frame;

import com.lantelix.commonlibrary.net.callback.NetCallback;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;

/**
 * The answer to a device report sent at start. Reports are best effort: the answer is logged, and
 * shown to the user only when showResult is set.
 */
class MobileReportCallback extends NetCallback<String> {
    final AppActivity activity;
    final boolean showResult;

    MobileReportCallback(AppActivity activity, boolean showResult) {
        this.activity = activity;
        this.showResult = showResult;
    }

    @Override
    public void onResponse(String result, int code, String msg) {
        AppLogger.debug("MobileReport", "reported: " + code + " " + msg);
        if (showResult && msg != null && msg.length() > 0) {
            AppContext.getInstance().getToastManager().show(msg);
        }
    }

    @Override
    public void onError(int code, String msg) {
        AppLogger.error("MobileReport", "report failed: " + code + " " + msg);
    }
}
