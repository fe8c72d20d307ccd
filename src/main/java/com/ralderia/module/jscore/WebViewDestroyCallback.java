/*
 * Dismiss callback set by WebPageDialogTask. It gives the WebView one last load call and then
 * destroys it, so the WebView must not be used after the dialog closes.
 */
package com.ralderia.module.jscore;

import android.webkit.WebView;

import com.ralderia.view.dialog.match.MatchDialog;

class WebViewDestroyCallback implements MatchDialog.DialogDismissCallback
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
