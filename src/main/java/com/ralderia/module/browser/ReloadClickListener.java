/*
 * Reloads the current page of the bound web view whenever the view this listener is attached to is
 * clicked.
 */
package com.ralderia.module.browser;

import android.view.View;
import android.webkit.WebView;

class ReloadClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;
    final WebView webView;

    ReloadClickListener(CreatePdfPanel owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.reload();
    }
}
