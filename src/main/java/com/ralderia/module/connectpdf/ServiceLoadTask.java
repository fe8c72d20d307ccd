/*
 * Runs on the serial thread to fetch and parse the service list from the given base path and then
 * report through the listener; key holds that URL path, not a map key.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.common.ResultCallback;

class ServiceLoadTask implements Runnable {
    final ServiceConfig owner;
    final String key;
    final ResultCallback listener;

    ServiceLoadTask(ServiceConfig owner, String key, ResultCallback listener) {
        this.owner = owner;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.parseServiceList(key, listener);
    }
}
