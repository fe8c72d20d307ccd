/*
 * UI-thread runnable for alerts requested off the UI thread without ui set. It shows the alert on
 * the main frame's activity, and SilentAlertCallback writes the answer into result. Nothing waits
 * for that answer, so ndkAlert may already have returned before the value is stored.
 */
package com.ralderia.doc.task;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.StringUtil2;

class SilentAlertTask implements Runnable {

    final AppProviderImpl owner;
    final String title;
    final String message;
    final int type;
    final AppResult result;

    SilentAlertTask(AppProviderImpl owner, final String title, final String message,
                    final int type, final AppResult result) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.type = type;
        this.result = result;
    }

    @Override
    public void run() {
        StringUtil2.showAlert(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(),
                title, message, type, new SilentAlertCallback(this));
    }
}
