/*
 * Worker-thread body queued by report(): it builds a SubmitRequestTask and runs it inline, but
 * only if tracking is still enabled when this task runs.
 */
package com.ralderia.module.connectpdf;

class SubmitTask implements Runnable {
    final TrackingService owner;
    final String appId;
    final String docId;
    final String versionId;

    SubmitTask(TrackingService owner, String appId, String docId, String versionId) {
        this.owner = owner;
        this.appId = appId;
        this.docId = docId;
        this.versionId = versionId;
    }

    @Override
    public void run() {
        Runnable postRequest = new SubmitRequestTask(this);
        // Checked again because the open document can change between queueing and running.
        if (owner.isTrackingEnabled()) {
            postRequest.run();
        }
    }
}
