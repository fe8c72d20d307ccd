package com.ralderia.module.connectpdf;

import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Checks one document against the server and, when a callback is set, reports to it exactly once
 * per run.
 */
class PermissionCheckTask implements Runnable {
    final ResultCallback callback;
    final String docId;
    final String token;
    final String url;
    final TrackingService owner;

    PermissionCheckTask(TrackingService service, String s, String s1, String s2, ResultCallback resultcallback) {
        owner = service;
        url = s;
        token = s1;
        docId = s2;
        callback = resultcallback;
    }

    @Override
    public void run() {
        // Only a parsed JSON object whose "ret" is 0 reports true. A 404 status, an empty reply, a
        // missing or non-zero "ret", or any parse failure all report false.
        AppResult appresult = new AppResult();
        String s = HttpUtil.sendRequest(url, token, docId, appresult);
        if (appresult.mResult != null && ((Integer)appresult.mResult).intValue() == 404) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            return;
        }
        if (StringUtil2.isEmpty(s)) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            return;
        }
        try {
            // A reply that is valid JSON but not an object fails this cast and ends in the catch,
            // so it also reports false.
            JSONObject jsonobject = (JSONObject)(new JSONTokener(s)).nextValue();
            if (jsonobject.isNull("ret") || jsonobject.getInt("ret") != 0) {
                if (callback != null) {
                    callback.onResult(false, null, null, null);
                }
                return;
            }
            if (callback != null) {
                callback.onResult(true, null, null, null);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(false, null, null, null);
        }
    }
}
