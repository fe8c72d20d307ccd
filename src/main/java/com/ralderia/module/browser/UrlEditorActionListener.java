/*
 * Loads the address typed in the field when the keyboard's Go action fires.
 */
package com.ralderia.module.browser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralderia.app.logger.AppLogger;

class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final CreatePdfPanel owner;
    final EditText addressField;
    final WebView webView;

    UrlEditorActionListener(CreatePdfPanel owner, EditText addressField, WebView webView) {
        this.owner = owner;
        this.addressField = addressField;
        this.webView = webView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            String url = addressField.getText().toString();
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            AppLogger.debug("jdoe", String.format("input url: %s", url));
            webView.loadUrl(url);
        }
        // False is returned for every action, including Go, so the event is never marked as
        // consumed here.
        return false;
    }
}
