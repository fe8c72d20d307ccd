/*
 * Worker task that reloads the service list from the default base URL with no callback;
 * refreshServiceList uses it when called on the main thread.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.common.ResultCallback;

class ServiceListLoadTask implements Runnable {
    final ServiceConfig owner;

    ServiceListLoadTask(ServiceConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadServiceList((ResultCallback) null);
    }
}
