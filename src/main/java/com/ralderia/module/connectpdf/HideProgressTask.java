/*
 * Posted to the main handler by ServiceConfig to dismiss its progress dialog; does nothing if no
 * dialog was ever created.
 */
package com.ralderia.module.connectpdf;

class HideProgressTask implements Runnable {
    final ServiceConfig owner;

    HideProgressTask(ServiceConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressDialog != null)
            owner.progressDialog.dismiss();
    }
}
