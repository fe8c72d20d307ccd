package com.ralderia.app.event;

/**
 * Told when the network connection comes or goes.
 */
public interface NetworkListener {
    void onNetworkChanged(boolean connected);
}
