/*
 * Keeps two toolbar items in step with a WebView's history. Each time a resource loads, the first
 * item is enabled only if the view can go back, and the second only if it can go forward.
 */
package com.ralderia.module.connectpdf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralderia.view.toolbar.items.TitleView;

class NavigationWebViewClient extends WebViewClient {

    final TitleView firstItem;
    final WebView view;
    final TitleView secondItem;
    final ConnectPdfTool outer;

    NavigationWebViewClient(ConnectPdfTool connectPdfTool, TitleView h1, WebView view, TitleView h2) {
        outer = connectPdfTool;
        firstItem = h1;
        this.view = view;
        secondItem = h2;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Reads history from the view stored at construction, not from the callback's argument.
        firstItem.setEnabled(this.view.canGoBack());
        secondItem.setEnabled(this.view.canGoForward());
    }
}
