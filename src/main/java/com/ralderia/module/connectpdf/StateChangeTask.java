/*
 * On a worker thread, calls the static login with no completion callback, then posts
 * StateChangeApplyTask so that the menu update runs on the main thread.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;

class StateChangeTask implements Runnable {
    final DocumentListener owner;
    final int type;

    StateChangeTask(DocumentListener owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        ConnectPdfTool tool = owner.module.cpdfManager;
        ConnectPdfTool.login((ConnectPdfTool.DoneCallback) null);
        AppContext.getInstance().getThreadManager().getMainHandler().post(new StateChangeApplyTask(this));
    }
}
