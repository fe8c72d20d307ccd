/*
 * Runs on the thread manager to update the browser thumbnail for one FileItem's path, passing an
 * OperationCallback so completion triggers a UI refresh; null items do nothing.
 */
package com.ralderia.home.local;

import com.ralderia.view.filebrowser.adapter.FileItem;

class RefreshRunnable implements Runnable {

    final FileItem item;
    final FileOperationHandler handler;

    RefreshRunnable(FileOperationHandler localFileHandler, FileItem fileItem) {
        this.handler = localFileHandler;
        this.item = fileItem;
    }

    @Override
    public void run() {
        if (item != null) {
            handler.owner.fileBrowser.updateThumbnail(item.path, new OperationCallback(this));
        }
    }
}
