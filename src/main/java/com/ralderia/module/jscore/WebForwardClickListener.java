/*
 * Click handler for the forward navigation button; it moves the WebView forward one entry. The
 * button is enabled only while canGoForward is true.
 */
package com.ralderia.module.jscore;

import android.view.View;
import android.webkit.WebView;

class WebForwardClickListener
    implements android.view.View.OnClickListener
{
    final WebView webView;
    final WebPageDialogTask task;

    WebForwardClickListener(WebPageDialogTask task, WebView webview)
    {
        this.task = task;
        webView = webview;
    }

    @Override
    public void onClick(View view)
    {
        webView.goForward();
    }
}
