package com.ralderia.module.flatten;

/**
 * Runs on the UI thread once the subscription is bought: the save-as choice opens again.
 */
class SubscribeSuccessTask implements Runnable {
    final SubscribeCallback owner;

    SubscribeSuccessTask(SubscribeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.module.showSaveAsDialog();
    }
}
