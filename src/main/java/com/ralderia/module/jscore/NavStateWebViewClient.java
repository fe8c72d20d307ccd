package com.ralderia.module.jscore;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralderia.view.toolbar.items.TitleView;

class NavStateWebViewClient extends WebViewClient
{
    final WebPageDialogTask task;
    final TitleView navBackButton;
    final WebView webview;
    final TitleView navForwardButton;

    /**
     * Instantiates a new nav state web view client.
     *
     * @param task the owning task
     * @param navBackButton the back button
     * @param webview the web view
     * @param navForwardButton the forward button
     */
    NavStateWebViewClient(WebPageDialogTask task, final TitleView navBackButton, final WebView webview, final TitleView navForwardButton)
    {
        this.task = task;
        this.navBackButton = navBackButton;
        this.webview = webview;
        this.navForwardButton = navForwardButton;
    }

    @Override
    public void onLoadResource(WebView view, String url)
    {
        super.onLoadResource(view, url);
        navBackButton.setEnabled(webview.canGoBack());
        navForwardButton.setEnabled(webview.canGoForward());
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
    }
}
