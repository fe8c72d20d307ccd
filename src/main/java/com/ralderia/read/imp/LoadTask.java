/*
 * Load callback that carries the activity, path and reopen flag. It posts the outcome to the main
 * handler as a LoadResultRunnable, so the UI work runs on the main thread whatever thread reports
 * the result.
 */
package com.ralderia.read.imp;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

    class LoadTask extends SimpleCallback<Object, Void, Void> {
        final RD_ReadActivity activity;
        final String path;
        final boolean reopen;

        LoadTask(RD_ReadActivity activity, String path, boolean reopen) {
            this.activity = activity;
            this.path = path;
            this.reopen = reopen;
        }

        @Override
        public void onResult(boolean success, Object result, Void arg, Void arg2) {
            AppContext.getInstance().getThreadManager().getMainHandler()
                    .post(new LoadResultRunnable(this, success, result));
        }
    }
