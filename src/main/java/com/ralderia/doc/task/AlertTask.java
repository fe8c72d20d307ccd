/*
 * Runnable that ndkAlert posts to the UI thread when it is called off that thread with ui set. It
 * shows the alert on the main frame's activity and passes itself to an AlertResultCallback. That
 * callback fills result and releases dialog, on which the posting thread is blocked.
 */
package com.ralderia.doc.task;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.sync.BlockingSignal;
import com.ralderia.app.util.StringUtil2;

class AlertTask implements Runnable {

    final AppProviderImpl owner;
    final String title;
    final String message;
    final int type;
    final AppResult result;
    final BlockingSignal dialog;
    
    AlertTask(AppProviderImpl owner, final String title, final String message,
            final int type, final AppResult result, BlockingSignal dialog) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.type = type;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // showAlert returns once the alert is shown; the answer arrives later through the
        // callback.
        StringUtil2.showAlert(AppContext.getInstance().getReaderContext().getMainFrame()
                        .getActivity(),
                title, message, type, new AlertResultCallback(this));
    }
}
