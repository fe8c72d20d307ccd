/*
 * WebView client for an HtmlPanelView that holds back scripts until the page has loaded. When
 * loading finishes, it marks the panel as loaded and runs each queued entry through loadUrl, in
 * queue order.
 */
package com.ralderia.module.jscore;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralderia.app.logger.AppLogger;

import java.util.ArrayList;

class HtmlViewClient extends WebViewClient {
    final HtmlPanelView webView;

    HtmlViewClient(HtmlPanelView h) {
        this.webView = h;
    }

    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLogger.debug("HTML", "--- ### load html view - onPageFinished ### --- ");
        this.webView.pageLoaded = true;
        // The pending list is swapped for a fresh one before the loop, so scripts queued during
        // the loop go to the new list and the one being iterated does not change.
        ArrayList tmpJScripts = this.webView.pendingScripts;
        this.webView.pendingScripts = new ArrayList();
        for (int i = 0; i < tmpJScripts.size(); i++) {
            AppLogger.debug("HTML", "--- ### HTJS, " + this.webView.viewId + ", JS <<<<<<<<<--- CALL --->>>>>>>>> HTML HtmlJScript:\n" + (String) tmpJScripts.get(i));
            String loadurl = (String) tmpJScripts.get(i);
            view.loadUrl(loadurl);
        }
    }
}
