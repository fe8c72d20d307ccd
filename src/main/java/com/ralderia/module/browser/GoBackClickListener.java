/*
 * Moves the web view one page back in its history. It then sets the back and forward buttons from
 * what the history allows right after the call.
 */
package com.ralderia.module.browser;

import android.view.View;
import android.webkit.WebView;

import com.ralderia.app.logger.AppLogger;

class GoBackClickListener implements View.OnClickListener {
    final CreatePdfPanel owner;
    final WebView webView;
    final View backButton;
    final View forwardButton;

    GoBackClickListener(CreatePdfPanel owner, WebView webView, View backButton, View forwardButton) {
        this.owner = owner;
        this.webView = webView;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
    }

    @Override
    public void onClick(View v) {
        webView.goBack();
        // The buttons are updated here straight away. BrowserWebViewClient updates them again when
        // the new page finishes loading.
        AppLogger.debug("jdoe", String.format("canGoback: %b, canGoForward: %b", webView.canGoBack(), webView.canGoForward()));
        if (webView.canGoBack()) {
            backButton.setEnabled(true);
        } else {
            backButton.setEnabled(false);
        }
        if (webView.canGoForward()) {
            forwardButton.setEnabled(true);
        } else {
            forwardButton.setEnabled(false);
        }
    }
}
