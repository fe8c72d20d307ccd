package com.ralderia.home.cloud.drive;

import com.ralderia.app.event.NetworkListener;

/**
 * A lost connection ends the drive's session; the next listing opens a new one.
 */
class DriveNetworkListener implements NetworkListener {
    final CloudDriveFileAccess owner;

    DriveNetworkListener(CloudDriveFileAccess owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        if (!connected) {
            owner.clearSession();
        }
    }
}
