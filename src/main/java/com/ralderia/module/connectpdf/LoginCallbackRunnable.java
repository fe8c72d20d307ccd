/*
 * Runs on the main thread after a login. It hands the reader's open document to the login task's
 * sync listener, and does nothing when no document is open or no listener was given.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;

class LoginCallbackRunnable implements Runnable {

    final LoginRunnable loginTask;

    LoginCallbackRunnable(LoginRunnable loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null &&
                loginTask.syncListener != null) {
            loginTask.syncListener.onDocumentReady(AppContext.getInstance().getReaderContext().getDocView().getDocument());
        }
    }
}
