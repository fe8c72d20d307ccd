/*
 * Background half of a retry: it fetches the server time, then posts the value to the main handler
 * so RetryFetchResult touches the dialogs on the UI thread.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;

class RetryFetchTask implements Runnable {
    final RetryClickListener owner;

    RetryFetchTask(RetryClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        final String name = ConnectPdfHelper.fetchServerTime();
        AppContext.getInstance().getThreadManager().getMainHandler().post(new RetryFetchResult(this, name));
    }
}
