/*
 * Adds PDF handling to the mailto handling. A URL ending in .pdf is handed to the owner's
 * openDocument while the owner has no downloader, and the web view loads it itself if that call
 * throws. All other links are loaded by the web view.
 */
package com.ralderia.home.help;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;

class MailtoWebViewClient extends WebViewClient {

    final HelpModule owner;

    MailtoWebViewClient(HelpModule owner) {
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
            return true;
        } else if (url != null && url.endsWith(".pdf") && this.owner.downloader == null) {
            // Open linked PDF files in the app instead of the web view
            try {
                this.owner.openDocument(url);
                return true;
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    AppLogger.debug("HM_Help", e.getMessage());
                }
                // Clearing the downloader and returning false lets the web view load the link
                // normally after a failed open.
                this.owner.downloader = null;
                return false;
            }
        }
        return false;
    }
}
