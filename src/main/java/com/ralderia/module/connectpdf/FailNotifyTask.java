/*
 * Notifies the owning CheckRegisterVersionTask's request of failure with all result values null,
 * provided a request is set.
 */
package com.ralderia.module.connectpdf;

class FailNotifyTask implements Runnable {
    final CheckRegisterVersionTask owner;

    FailNotifyTask(CheckRegisterVersionTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.request != null) {
            owner.request.onResult(false, null, null, null);
        }
    }
}
