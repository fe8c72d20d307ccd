/*
 * Delivers a failure result with all values null to the owning CheckRegisterVersionTask's request
 * callback; it is skipped when no request is set.
 */
package com.ralderia.module.connectpdf;

class ResetNotifyTask implements Runnable {
    final CheckRegisterVersionTask owner;

    ResetNotifyTask(CheckRegisterVersionTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.request != null) {
            owner.request.onResult(false, null, null, null);
        }
    }
}
