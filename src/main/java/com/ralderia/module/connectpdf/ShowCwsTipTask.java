/*
 * Shows the tip dialog for ServiceConfig's cwsUrl on the main thread, posted once by showCwsTip.
 * The dialog is attached to the reader's activity when there is one, and otherwise to the home
 * view's host activity.
 */
package com.ralderia.module.connectpdf;

import android.app.Activity;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppUtil;

class ShowCwsTipTask implements Runnable {
    final ServiceConfig owner;

    ShowCwsTipTask(ServiceConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Activity act = AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
        if (act == null) {
            act = AppContext.getInstance().getHomeController().getView().getHostActivity();
        }
        AppUtil.showCwsTipDialog(act, owner.cwsUrl);
    }
}
