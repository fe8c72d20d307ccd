package com.ralderia.app.listener;

/**
 * Told when a storage volume is mounted or removed.
 */
public interface StorageListener {
    void onStorageChanged(String path, boolean mounted);
}
