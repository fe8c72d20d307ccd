/*
 * Posted to the main thread after parsing to store ServiceConfig's serviceType in the settings,
 * reading the value when it runs rather than when posted.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;

class ServiceListRefreshTask implements Runnable {
    final ServiceConfig owner;

    ServiceListRefreshTask(ServiceConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppContext.getInstance().getSettings().setServiceType(owner.serviceType);
    }
}
