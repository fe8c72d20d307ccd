package com.ralderia.home.filetag;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * Takes the library's loads back to the UI thread: MSG_LIBRARY carries the tagged files,
 * MSG_RECENT the recent files for the file picker.
 */
class TagHandler extends Handler {
    static final int MSG_LIBRARY = 1;
    static final int MSG_RECENT = 2;

    final LibraryView owner;

    TagHandler(LibraryView owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LIBRARY) {
            owner.tagItems = (List<FileGroup>) msg.obj;
            owner.updateVisibleTags();
            owner.refreshTags();
        } else if (msg.what == MSG_RECENT) {
            owner.recentFiles.clear();
            owner.recentFiles.addAll((List<FileItem>) msg.obj);
            if (owner.fileBrowser != null) {
                owner.fileBrowser.refresh();
            }
        }
    }
}
