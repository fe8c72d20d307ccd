package com.ralderia.module.sharedreview;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

/** Keeps the session page's links inside the dialog and reports a page that cannot load. */
class MatchWebViewClient extends WebViewClient {
    final ShareReviewManager manager;

    MatchWebViewClient(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            AppContext.getInstance().getToastManager().show(AppResource.getString(AppResource.R2.string,
                    "rv_sharereview_toast_neterror", R.string.rv_sharereview_toast_neterror), Toast.LENGTH_SHORT);
        }
    }
}
