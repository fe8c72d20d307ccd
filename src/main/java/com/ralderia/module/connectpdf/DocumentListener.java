/*
 * Passes document events of type 0 or 1 to a worker thread as a StateChangeTask, which later
 * refreshes the module's menu state; other event types are ignored.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.listener.BaseListener;

class DocumentListener extends BaseListener {
    final ConnectPdfModule module;

    DocumentListener(ConnectPdfModule module) {
        this.module = module;
    }

    @Override
    public void onEvent(int type) {
        if (type == 0 || type == 1) {
            AppContext.getInstance().getThreadManager().execute(new StateChangeTask(this, type));
        }
    }
}
