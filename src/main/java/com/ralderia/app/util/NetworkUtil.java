package com.ralderia.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;

import java.util.Map;

/**
 * The network connection: whether there is one and of which kind.
 */
public class NetworkUtil {
    private static NetworkInfo active() {
        Context context = AppContext.getInstance().getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Posts body to url with the headers (may be null); see HttpUtil. */
    public static String post(String url, String body, Map<String, String> headers, AppResult status) {
        return HttpUtil.post(url, body, headers, status);
    }
}
