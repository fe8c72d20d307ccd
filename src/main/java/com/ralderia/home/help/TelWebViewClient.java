/*
 * Keeps the web view from navigating on its own. Links starting with tel are swallowed, and any
 * other non-null link is sent through a system chooser to an outside app.
 */
package com.ralderia.home.help;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralderia.app.AppContext;

class TelWebViewClient extends WebViewClient {

    final HelpModule owner;

    TelWebViewClient(HelpModule owner) {
        this.owner = owner;
    }

    // Ignores tel links and opens every other link outside the web view
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix check matches any URL whose first three characters are tel, such as tel:123.
        if (url != null && "tel".equals(url.substring(0, 3))) {
            return true;
        } else if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse(url);
            intent.setData(data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().getHomeController().getView().getHostActivity().startActivity(Intent.createChooser(intent, ""));
        }
        // True is returned on every path, including a null URL, so the web view never loads a link
        // itself.
        return true;
    }
}
