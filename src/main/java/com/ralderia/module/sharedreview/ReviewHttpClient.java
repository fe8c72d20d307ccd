package com.ralderia.module.sharedreview;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP calls of the review services. params is the query string, with or without its leading "?";
 * bodies are JSON. Every call answers the response text, or null when the request failed.
 */
class ReviewHttpClient {
    private static final int TIMEOUT_MS = 20000;

    private static String withParams(String url, String params) {
        if (params == null || params.length() == 0) {
            return url;
        }
        if (params.startsWith("?")) {
            return url + params;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    private static Map<String, String> jsonHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }

    String doGet(String url, String params) {
        return HttpUtil.get(withParams(url, params), (java.util.Map<String, String>) null, null);
    }

    String doPost(String url, String params, String body) {
        return HttpUtil.post(withParams(url, params), body, jsonHeaders(), null);
    }

    String doPut(String url, String params, String body) {
        return HttpUtil.put(withParams(url, params), body, jsonHeaders(), null);
    }

    String doDelete(String url, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(withParams(url, params)).openConnection();
            conn.setRequestMethod("DELETE");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            AppLogger.debug("SharedReview", "DELETE " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
