/*
 * Reacts to account token changes by reloading plugins. When the token actually differs from the
 * last one seen, it also posts a DM_Event of type 101 named userLogin or userLogout to the
 * handler. The last token is kept in handler.mOldToken, and a null token is treated as empty.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.AccountEventListener;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Event;

class TokenChangeListener implements AccountEventListener {
    final JSC_ToolHandler handler;

    TokenChangeListener(JSC_ToolHandler jsC_ToolHandler) {
        this.handler = jsC_ToolHandler;
    }

    @Override
    public void onTokenChanged(String id, String deviceID, String token) {
        if (token == null) {
            token = "";
        }
        // The first report only records the token and reloads plugins; no login event is posted
        // then.
        if (handler.mOldToken == null) {
            handler.mOldToken = token;
            handler.mPluginMgr.reloadPlugins(false, true);
            return;
        }
        if (StringUtil2.isEqual((CharSequence)token, (CharSequence)handler.mOldToken)) {
            return;
        }
        handler.mOldToken = token;
        handler.mPluginMgr.reloadPlugins(false, true);
        if (handler.mDocViewer.getDocument() != null) {
            handler.mDocViewer.getDocument().isOpened();
        }
        DM_Event event = new DM_Event();
        event.mType = 101;
        // An empty token, including one that arrived as null, counts as a logout.
        if (token != null && token.length() > 0) {
            event.mNM = "userLogin";
        } else {
            event.mNM = "userLogout";
        }
        AppContext.getInstance().getThreadManager().post(new LoginEventTask(this, event));
    }
}
