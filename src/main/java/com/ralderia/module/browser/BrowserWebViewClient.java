/*
 * Keeps an embedded web view in step with its toolbar. Links using http or https load in place,
 * and their address is copied into the address field and counted as a statistics event. Any other
 * scheme is sent to the system as a view intent. Each finished page enables or disables the back
 * and forward buttons from the view's history.
 */
package com.ralderia.module.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;

class BrowserWebViewClient extends WebViewClient {
    final CreatePdfPanel owner;
    final EditText addressField;
    final WebView webView;
    final View backButton;
    final View forwardButton;

    BrowserWebViewClient(CreatePdfPanel owner, EditText addressField, WebView webView, View backButton, View forwardButton) {
        this.owner = owner;
        this.addressField = addressField;
        this.webView = webView;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLogger.debug("jdoe", "1overrideUrlLoading url : " + url);
        // Non-http(s) links are handed to other apps
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The new-task flag is required because the intent is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                // Returning false when no app can take the link lets the web view try loading it
                // itself.
                return false;
            }
            // True tells the web view the link was handled, so the web view does not navigate.
            return true;
        } else {
            AppContext.getInstance().getStatistics().onEvent("CON_CreateView", "CON_create_htmlurl", url);
            addressField.setText(url);
            // False lets the web view load the page normally.
            return false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLogger.debug("jdoe", String.format("pagefinished canGoback: %b, canGoForward: %b", webView.canGoBack(), webView.canGoForward()));
        // The buttons are set when loading ends, so links followed inside the page update them
        // too.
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
