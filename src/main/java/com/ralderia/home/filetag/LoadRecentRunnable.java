package com.ralderia.home.filetag;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.HistoryManager.HistoryItem;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the recently opened files that still exist, for the file picker, and hands them to the
 * UI thread.
 */
class LoadRecentRunnable implements Runnable {
    final LibraryView owner;

    LoadRecentRunnable(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List<FileItem> files = new ArrayList<FileItem>();
        for (HistoryItem history : new ArrayList<HistoryItem>(AppContext.getInstance().getHistoryManager().getItems())) {
            File file = new File(history.getPath());
            if (!file.isFile()) {
                continue;
            }
            FileItem item = new FileItem();
            item.path = file.getPath();
            item.parentPath = file.getParent();
            item.name = file.getName();
            item.type = FileItem.TYPE_FILE;
            item.lastModified = file.lastModified();
            item.length = file.length();
            files.add(item);
        }
        owner.handler.obtainMessage(TagHandler.MSG_RECENT, files).sendToTarget();
    }
}
