/*
 * Checks on a worker thread whether login details are stored and still valid, and posts the
 * outcome in arg1 to manager.uiHandler. The code is -1 when nothing is stored, 1 when stored
 * details are rejected by loginParams, and 0 otherwise.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.StringUtil2;

class CredentialCheckTask implements Runnable {

    final ShareReviewManager manager;

    CredentialCheckTask(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // what stays at its default of 0.
        Message msg = new Message();
        int status = 0;
        if (!StringUtil2.hasStoredCredentials()) {
            status = -1;
        } else {
            AppLogger.debug("jdoe", "stored U & P");
            if (!this.manager.loginParams.isValid()) {
                status = 1;
            }
        }
        msg.arg1 = status;
        this.manager.uiHandler.sendMessage(msg);
    }
}
