/*
 * Destroys the given WebView when the dialog it belongs to is dismissed, so the view must not be
 * used after that dismissal.
 */
package com.ralderia.module.connectpdf;

import android.webkit.WebView;

import com.ralderia.view.dialog.match.MatchDialog;

class DestroyWebViewOnClose implements MatchDialog.DialogDismissCallback {
    final ConnectPdfTool tool;
    final WebView webView;

    DestroyWebViewOnClose(ConnectPdfTool tool, WebView webView) {
        this.tool = tool;
        this.webView = webView;
    }

    @Override
    public void onDismiss() {
        this.webView.destroy();
    }
}
