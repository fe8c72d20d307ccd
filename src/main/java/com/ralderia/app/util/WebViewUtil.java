package com.ralderia.app.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The settings every web page view of the app uses.
 */
public class WebViewUtil {
    /** Sets the view up; client (may be null) keeps link navigation inside the view. */
    public static void initWebView(WebView view, WebViewClient client, boolean javaScript) {
        WebSettings s = view.getSettings();
        s.setJavaScriptEnabled(javaScript);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setBuiltInZoomControls(false);
        view.setWebViewClient(client != null ? client : new WebViewClient());
    }
}
