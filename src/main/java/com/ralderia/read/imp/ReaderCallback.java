package com.ralderia.read.imp;

import com.ralderia.app.common.ConfigStore;
import com.ralderia.config.AppConfig;

/**
 * Keeps AppConfig.cloudSyncEnabled in step with the cloud sync setting.
 */
class ReaderCallback implements ConfigStore.OnChangeListener {
    final ReaderController owner;

    ReaderCallback(ReaderController owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(Object key, Object newEntry) {
        if ("cloud_sync".equals(key) && newEntry instanceof Boolean)
            AppConfig.cloudSyncEnabled = (Boolean) newEntry;
    }
}
