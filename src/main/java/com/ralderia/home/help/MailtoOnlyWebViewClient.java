/*
 * Intercepts link loads in a web view so that mailto links open in another app through a system
 * chooser, while every other link is left for the web view to load.
 */
package com.ralderia.home.help;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralderia.app.AppContext;

class MailtoOnlyWebViewClient extends WebViewClient {

    final HelpModule owner;

    MailtoOnlyWebViewClient(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && "mailto:".equals(url.substring(0, 7))) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse(url);
            intent.setData(data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().getHomeController().getView().getHostActivity().startActivity(Intent.createChooser(intent, ""));
            // Returning true stops the web view from loading the mailto URL itself.
            return true;
        }
        return false;
    }
}
