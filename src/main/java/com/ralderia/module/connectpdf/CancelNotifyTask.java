/*
 * Reports a failed outcome, with every result value null, to the request callback of the owning
 * CheckRegisterVersionTask, if one is set.
 */
package com.ralderia.module.connectpdf;

class CancelNotifyTask implements Runnable {
    final CheckRegisterVersionTask owner;

    CancelNotifyTask(CheckRegisterVersionTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.request != null) {
            owner.request.onResult(false, null, null, null);
        }
    }
}
