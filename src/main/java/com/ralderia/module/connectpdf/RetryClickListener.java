/*
 * On retry, shows the progress dialog and runs RetryFetchTask on a background thread, which
 * reports back to dismiss the DRM dialog on success.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

import com.ralderia.app.AppContext;

class RetryClickListener implements View.OnClickListener {
    final ConnectPdfNotifier owner;

    RetryClickListener(ConnectPdfNotifier notifier) {
        owner = notifier;
    }

    @Override
    public void onClick(View view) {
        owner.showProgress();
        AppContext.getInstance().getThreadManager().execute(new RetryFetchTask(this));
    }
}
