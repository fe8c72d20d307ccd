/*
 * Worker task that getUrlAsync uses while no service type is configured: it reloads the list
 * synchronously, looks up the key and posts the result to the main thread through UrlResultTask. A
 * missing URL while the type is still -1 shows a connection-error toast. When notifyOnSuccess is
 * set and the new type is 1 or 2, the one-time tip is requested.
 */
package com.ralderia.module.connectpdf;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppUtil;

class UrlLookupTask implements Runnable {
    final ServiceConfig owner;
    final String key;
    final ServiceConfig.UrlCallback callback;
    final boolean notifyOnSuccess;

    UrlLookupTask(ServiceConfig owner, String key, ServiceConfig.UrlCallback callback, boolean notifyOnSuccess) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    @Override
    public void run() {
        owner.loadServiceList(null);
        String url = owner.urlMap.get(key);
        if (AppUtil.isEmpty(url)) {
            // An empty URL alone raises no toast; it also needs the type to still be -1 after the
            // reload.
            if (owner.serviceType == -1) {
                AppContext.getInstance().getToastManager().show(AppResource.getString("cpdf_internet_connection_err", R.string.cpdf_internet_connection_err));
            }
        }
        AppContext.getInstance().getThreadManager().getMainHandler().post(new UrlResultTask(this, url));
        if (notifyOnSuccess && (owner.serviceType == 1 || owner.serviceType == 2)) {
            owner.showCwsTip();
        }
    }
}
