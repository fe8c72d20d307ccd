/*
 * Stores each page title the web view reports in owner.pendingPath, where a later title replaces
 * the earlier one.
 */
package com.ralderia.module.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleChromeClient extends WebChromeClient {
    final CreatePdfPanel owner;

    TitleChromeClient(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        owner.pendingPath = title;
    }
}
