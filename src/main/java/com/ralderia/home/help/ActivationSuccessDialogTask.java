package com.ralderia.home.help;

import com.ralderia.app.AppContext;

/**
 * Runs on the UI thread after an activation succeeded: closes the activation dialog, updates the
 * help page's buttons and shows the success dialog with the stored activation count.
 */
class ActivationSuccessDialogTask implements Runnable {
    final HelpModule owner;

    ActivationSuccessDialogTask(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideProgress();
        if (owner.activationDialog != null) {
            owner.activationDialog.dismiss();
        }
        owner.refreshActivationState();
        owner.showActivationSuccess(AppContext.getInstance().getSettings()
                .getString("ActivationModule", "FOXIT_STORE_ACTIVATION_COUNT", ""));
    }
}
