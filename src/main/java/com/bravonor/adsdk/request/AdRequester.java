package com.bravonor.adsdk.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.center.AdCenter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the encoded request bodies to the ad server, whose base address AdCenter keeps (a
 * setting). Answers come back on the main thread; without a server every request fails.
 */
public class AdRequester {
    public static final int REQ_SWITCH = 1;
    public static final int REQ_AD = 0;
    public static final int REQ_EVENT = 2;
    public static final int REQ_EXCEPTION = 3;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void requestSwitch(Context context, String body, ReqCallBack callBack) {
        post(context, "switch", REQ_SWITCH, body, callBack);
    }

    public static void requestAd(Context context, String body, ReqCallBack callBack) {
        post(context, "getAD", REQ_AD, body, callBack);
    }

    public static void reportEvent(Context context, String body, ReqCallBack callBack) {
        post(context, "event", REQ_EVENT, body, callBack);
    }

    public static void reportException(Context context, String body, ReqCallBack callBack) {
        post(context, "exception", REQ_EXCEPTION, body, callBack);
    }

    private static void post(Context context, final String path, final int requestId, final String body, final ReqCallBack callBack) {
        final String server = AdCenter.getInstance(context).getServerUrl();
        if (server.length() == 0) {
            answer(callBack, requestId, false, "ad server not set");
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(server + "/" + path).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(("data=" + URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        answer(callBack, requestId, false, "HTTP " + code);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    answer(callBack, requestId, true, bytes.toString("UTF-8"));
                } catch (Exception e) {
                    answer(callBack, requestId, false, String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static void answer(final ReqCallBack callBack, final int requestId, final boolean success, final String text) {
        if (callBack == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onReqSuccess(requestId, text);
                } else {
                    callBack.onReqFailed(requestId, text);
                }
            }
        });
    }
}
