/*
 * Reports success to the owning CheckRegisterVersionTask's request, passing key and value as the
 * third and fourth callback arguments; nothing happens when no request is set.
 */
package com.ralderia.module.connectpdf;

class SuccessNotifyTask implements Runnable {
    final CheckRegisterVersionTask owner;
    final String key;
    final String value;

    SuccessNotifyTask(CheckRegisterVersionTask owner, String key, String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        if (owner.request != null) {
            owner.request.onResult(true, null, key, value);
        }
    }
}
