package com.ralderia.module.jscore;

import android.webkit.WebView;

import com.ralderia.view.dialog.match.DialogCallbacks;

class WebViewDestroyCallback implements DialogCallbacks.DismissCallback
{
    final WebView webView;
    final WebPageDialogTask task;

    WebViewDestroyCallback(WebPageDialogTask task, WebView webview)
    {
        this.task = task;
        webView = webview;
    }

    @Override
    public void onDismiss()
    {
        webView.loadUrl("");
        webView.destroy();
    }
}
