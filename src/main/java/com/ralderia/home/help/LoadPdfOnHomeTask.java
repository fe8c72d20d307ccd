/*
 * Home-path load callback that forwards the success flag to LoadPdfOnHomeResultRunnable on the
 * main thread and ignores the result object.
 */
package com.ralderia.home.help;

import android.os.Handler;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

class LoadPdfOnHomeTask extends SimpleCallback<Object, Void, Void> {

    final HelpModule owner;
    final String url;

    LoadPdfOnHomeTask(HelpModule owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onResult(final boolean b, final Object object, Void error, Void message) {
        // The view changes must run on the UI thread, so the result is posted to the main handler
        // instead of being handled here.
        Handler mainHandler = AppContext.getInstance().getThreadManager().getMainHandler();
        mainHandler.post(new LoadPdfOnHomeResultRunnable(this, b));
    }

}
