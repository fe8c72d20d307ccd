/*
 * Performs the login request for ConnectPdfHelper.loginAndSync. It posts the client info, stores
 * the credentials parsed from the reply, calls loginListener on the current thread, then posts
 * LoginCallbackRunnable to the main thread for the sync listener.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;

final class LoginRunnable implements Runnable {

    final ClientInfo info;
    final ConnectPdfTool.DoneCallback loginListener;
    final ConnectPdfModule.DocumentReadyListener syncListener;

    LoginRunnable(ClientInfo info, ConnectPdfTool.DoneCallback loginListener, ConnectPdfModule.DocumentReadyListener syncListener){
        this.info = info;
        this.loginListener = loginListener;
        this.syncListener = syncListener;
    }

    @Override
    public void run() {

        String resultInfo = HttpUtil.post(info.getConfigKey(), info.getClientId(), info.toJson(), null);
        // An empty reply ends the task quietly: nothing is saved and neither callback runs.
        if (StringUtil2.isEmpty(resultInfo)) {
            return;
        }

        ConnectPdfHelper.parseLoginResponse(resultInfo, info);
        // Saves whatever appName and clientId hold after parsing; with a non-zero ret, these are
        // the values info already had.
        ConnectPdfHelper.saveCredentials(info.appName, info.clientId);

        if (loginListener != null) {
            loginListener.onDone();
        }

        AppContext.getInstance().getThreadManager().getMainHandler().post(new LoginCallbackRunnable(this));
    }
}
