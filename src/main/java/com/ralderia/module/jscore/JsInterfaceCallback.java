/*
 * Receives the WebView from WebPageDialogTask before the page loads. It registers a
 * NotifyJsInterface of the owner's jsModule under the name "external", so page scripts can call
 * it; the flag is ignored.
 */
package com.ralderia.module.jscore;

import android.webkit.WebView;

import com.ralderia.app.common.SimpleCallback;

class JsInterfaceCallback extends SimpleCallback<WebView, Void, Void>
{
    final NotificationTask owner;

    JsInterfaceCallback(NotificationTask ntask)
    {
        super();
        owner = ntask;
    }

    @Override
    public void onResult(boolean flag, WebView webview, Void void1, Void void2)
    {
        webview.addJavascriptInterface(owner.owner.jsModule.new NotifyJsInterface(), "external");
    }
}
