package com.ralderia.module.connectpdf;

/**
 * Delivers a looked-up URL to the caller's callback on the main thread, along with the service
 * type read when it runs.
 */
class UrlResultTask implements Runnable {
    final UrlLookupTask owner;
    final String url;

    UrlResultTask(UrlLookupTask owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        owner.callback.onResult(owner.owner.serviceType, url);
    }
}
