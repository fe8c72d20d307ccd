// Stand-in for the X5 web view SDK: a thin class over android.webkit.WebChromeClient whose hooks
// take the X5 WebView and ValueCallback.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (view instanceof WebView) {
            onProgressChanged((WebView) view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (view instanceof WebView) {
            onReceivedTitle((WebView) view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (!(view instanceof WebView)) {
            return false;
        }
        return onShowFileChooser((WebView) view, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                callback.onReceiveValue(value);
            }
        }, params);
    }
}
