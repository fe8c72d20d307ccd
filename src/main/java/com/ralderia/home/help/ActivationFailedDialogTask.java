package com.ralderia.home.help;

/**
 * Runs on the UI thread after an activation failed without a message of its own: shows the
 * general failure text in the activation dialog.
 */
class ActivationFailedDialogTask implements Runnable {
    final HelpModule owner;

    ActivationFailedDialogTask(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideProgress();
        owner.showActivationError(null);
    }
}
