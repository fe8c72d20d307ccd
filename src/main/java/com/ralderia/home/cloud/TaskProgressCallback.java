package com.ralderia.home.cloud;

/**
 * Passes the progress the providers report for a transfer to the cloud page.
 */
class TaskProgressCallback implements CloudProvider.Callback {
    final CloudModule owner;

    TaskProgressCallback(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public int onProgress(String taskId, double packetSize, double offset, double percent, double transferred) {
        return owner.onProgress(taskId, packetSize, offset, percent, transferred);
    }
}
