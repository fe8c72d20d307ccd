/*
 * Click handler that navigates the given WebView one page back in its history, regardless of which
 * view was clicked.
 */
package com.ralderia.module.connectpdf;

import android.view.View;
import android.webkit.WebView;

class GoBackClickListener implements View.OnClickListener {
    final ConnectPdfTool tool;
    final WebView webView;

    GoBackClickListener(ConnectPdfTool tool, WebView webView) {
        this.tool = tool;
        this.webView = webView;
    }

    @Override
    public void onClick(View view) {
        this.webView.goBack();
    }
}
