package com.ralderia.annot.formfiller;

import com.ralderia.app.common.AppParams;

/**
 * Submits the form over HTTPS in the background, with the submit action's parameters.
 */
class HttpsSubmitTask implements Runnable {
    final WidgetFormFiller.MessageHandler owner;
    final AppParams params;

    HttpsSubmitTask(WidgetFormFiller.MessageHandler owner, AppParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        owner.owner.submitViaHttps(params);
    }
}
