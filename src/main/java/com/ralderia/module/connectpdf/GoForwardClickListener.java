/*
 * Click handler that navigates the given WebView one page forward in its history, regardless of
 * which view was clicked.
 */
package com.ralderia.module.connectpdf;

import android.view.View;
import android.webkit.WebView;

class GoForwardClickListener implements View.OnClickListener {
    final ConnectPdfTool tool;
    final WebView webView;

    GoForwardClickListener(ConnectPdfTool tool, WebView webView) {
        this.tool = tool;
        this.webView = webView;
    }

    @Override
    public void onClick(View view) {
        this.webView.goForward();
    }
}
