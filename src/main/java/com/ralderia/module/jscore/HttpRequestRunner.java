/*
 * Performs an HTTP GET or POST for script code and reports the outcome to JavaScript callbacks. It
 * turns a JSON object of string values into request parameters and sends the request through
 * HttpUtil. It reads the status code from an AppResult, then calls the callback list with an error
 * flag and the response body as its single argument.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class HttpRequestRunner implements Runnable {
    final JSC_ToolHandler toolHandler;
    final String paramsJson;
    final String method;
    final String url;
    final String body;
    final ArrayList callbackIds;

    HttpRequestRunner(JSC_ToolHandler h, String pa_json, String m, String u, String b, ArrayList cbs) {
        this.toolHandler = h;
        this.paramsJson = pa_json;
        this.method = m;
        this.url = u;
        this.body = b;
        this.callbackIds = cbs;
    }

    public void run() {
        String result = "";
        Map params = new HashMap();
        // Null or empty JSON means no parameters. On a parse error the stack trace is printed, and
        // the request goes on with whatever parameters were collected.
        if (this.paramsJson != null && this.paramsJson.length() > 0) {
            try {
                JSONObject json = new JSONObject(this.paramsJson);
                Iterator iterator = json.keys();
                String key;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    params.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppResult res = new AppResult();
        // Method matching ignores case. Any method other than GET or POST sends nothing: the
        // result stays empty and the code stays -1, so an error is reported.
        if (this.method.equalsIgnoreCase("GET")) {
            result = HttpUtil.get(this.url, params, res);
        } else if (this.method.equalsIgnoreCase("POST")) {
            // A missing or empty body is sent as an empty string.
            if (this.body != null && this.body.length() > 0) {
                result = HttpUtil.post(this.url, this.body, params, res);
            } else {
                result = HttpUtil.post(this.url, "", params, res);
            }
        }
        ArrayList args = new ArrayList();
        ArrayList arg_types = new ArrayList();
        // With no status code, code stays -1 and counts as an error.
        int code = -1;
        if (res.mResult != null)
            code = (Integer) res.mResult;
        boolean is_error = true;
        // Success is any 2xx code or 304; for example 204 is success, while 404 or 500 is an
        // error.
        if ((HttpURLConnection.HTTP_OK <= code && code <= 299) //successful：200 ~ 299
                || code == HttpURLConnection.HTTP_NOT_MODIFIED) //not modified：304
            is_error = false;
        // An empty response is replaced by a single space before it is passed on.
        if (StringUtil2.isEmpty(result))
            result = " ";
        args.add(result);
        arg_types.add(Integer.valueOf(1));
        // The error flag is passed as 1 for an error and 0 for success.
        this.toolHandler.callJavaScriptHFunction(this.callbackIds, Integer.valueOf(is_error ? 1 : 0), args, arg_types);
    }
}
