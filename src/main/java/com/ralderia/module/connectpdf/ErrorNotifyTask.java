/*
 * Reports failure, with null key and values, to the owning CheckRegisterVersionTask's request
 * callback, skipping the call when that request is null.
 */
package com.ralderia.module.connectpdf;

class ErrorNotifyTask implements Runnable {
    final CheckRegisterVersionTask owner;

    ErrorNotifyTask(CheckRegisterVersionTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.request != null) {
            owner.request.onResult(false, null, null, null);
        }
    }
}
