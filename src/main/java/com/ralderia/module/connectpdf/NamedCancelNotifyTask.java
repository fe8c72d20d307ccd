/*
 * Reports failure to the owning CheckRegisterVersionTask's request, passing the stored key as the
 * second callback argument and null for the rest; skipped when no request is set.
 */
package com.ralderia.module.connectpdf;

class NamedCancelNotifyTask implements Runnable {
    final CheckRegisterVersionTask owner;
    final String key;

    NamedCancelNotifyTask(CheckRegisterVersionTask owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        if (owner.request != null) {
            owner.request.onResult(false, key, null, null);
        }
    }
}
