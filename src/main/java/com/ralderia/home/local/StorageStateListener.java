package com.ralderia.home.local;

import com.ralderia.app.listener.StorageListener;
import com.ralderia.app.util.FileUtils;

/**
 * A storage volume was mounted or removed. When the browsed folder was on a removed volume the
 * page goes back to the storage root; otherwise the current list is read again.
 */
class StorageStateListener implements StorageListener {
    final LocalHomePage owner;

    StorageStateListener(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onStorageChanged(String path, boolean mounted) {
        if (owner.fileBrowser == null || owner.currentPath == null) {
            return;
        }
        if (!mounted && path != null && owner.currentPath.startsWith(path)) {
            owner.setCurrentPath(FileUtils.getRootPath());
        } else {
            owner.refreshFileList();
        }
    }
}
