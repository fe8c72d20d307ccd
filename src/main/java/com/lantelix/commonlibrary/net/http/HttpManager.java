package com.lantelix.commonlibrary.net.http;

import android.os.Handler;
import android.os.Looper;

import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.ResultCode;
import com.lantelix.commonlibrary.net.callback.NetCallback;
import com.ralderia.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form posts to the web services over HttpURLConnection; answers reach the callback on the main
 * thread. The "Services/web_server" setting, when set, replaces the scheme and host of every
 * address, so that a test server can stand in for the real ones.
 */
public class HttpManager {
    static final int timeoutMs = 15000;
    private static final HttpManager instance = new HttpManager();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpManager getInstance() {
        return instance;
    }

    public void post(final String url, final Map<String, ?> params, final NetCallback<?> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String body;
                try {
                    body = execute(rebase(url), encode(params));
                } catch (IOException e) {
                    Logger.log("HttpManager", url + " failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ResultCode.ERROR_NETWORK.code, ResultCode.ERROR_NETWORK.msg);
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliver(body);
                    }
                });
            }
        });
    }

    /** The address with its scheme and host replaced by the configured server, if any. */
    public static String rebase(String url) {
        String base = AppContext.getInstance().getSettings().getString("Services", "web_server", "");
        if (base.length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        String rest = path < 0 ? "" : url.substring(path);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }

    static String encode(Map<String, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    static String execute(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
