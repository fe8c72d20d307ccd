/*
 * Click handler for the dialog's back navigation button; it steps the WebView back.
 * NavStateWebViewClient enables the button only while canGoBack is true.
 */
package com.ralderia.module.jscore;

import android.view.View;
import android.webkit.WebView;

class WebBackClickListener
    implements android.view.View.OnClickListener
{
    final WebView webView;
    final WebPageDialogTask task;
    WebBackClickListener(WebPageDialogTask task, WebView webview)
    {
        this.task = task;
        webView = webview;
    }
    @Override
    public void onClick(View view)
    {
        webView.goBack();
    }
}
