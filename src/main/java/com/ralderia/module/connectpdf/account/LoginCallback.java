/*
 * Completion hook for a login: it records the current document id and then fires the app callback.
 */
package com.ralderia.module.connectpdf.account;

import com.ralderia.app.callback.AppCallback;
import com.ralderia.module.connectpdf.ConnectPdfTool;

class LoginCallback implements ConnectPdfTool.DoneCallback {
    final OnlineStateRequest session;
    final String[] tokens;
    final AppCallback callback;

    LoginCallback(final OnlineStateRequest parent, final String[] storage, final AppCallback listener) {
        session = parent;
        // A caller-supplied array used as an out slot; it needs at least one element.
        tokens = storage;
        callback = listener;
    }

    @Override
    public void onDone() {
        // The id is written before the callback fires, so code running in the callback can already
        // read it from tokens[0].
        tokens[0] = ConnectPdfTool.getDocId();
        callback.onCallback();
    }
}
