package com.ralderia.iab.foxit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web page of the upgrade dialog; its callback hears whether a page loaded.
 */
class ContentLoader {
    interface Callback {
        void onLoaded(String url, boolean success);
    }

    private WebView webView;
    private Callback callback;
    private boolean failed;

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Loads the address in the dialog's page; "" clears the page. */
    void load(String url, IAB_FoxitAccountUpgradeDialog dialog) {
        if (webView == null) {
            webView = new WebView(dialog.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    failed = true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (callback != null) {
                        callback.onLoaded(url, !failed);
                    }
                }
            });
        }
        failed = false;
        webView.loadUrl(url == null || url.length() == 0 ? "about:blank" : url);
    }

    WebView getView() {
        return webView;
    }

    void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
