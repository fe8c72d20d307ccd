package com.ralderia.view.filebrowser.adapter;

import java.util.List;

/**
 * What a file list adapter reads from the browser that owns it.
 */
public interface AdapterConfig {

    /** Told of requests from list rows that the owner of the browser handles. */
    interface EventHandler {
        void onVipRequested();

        /** A promotion row of the list was clicked; the view tells which one. */
        void onPromotionClick(android.view.View view);

        /** A row's star, rename, share or delete button was used; the view tells which one. */
        void onItemAction(android.view.View view, FileItem item);
    }

    List<FileItem> getFileList();

    boolean isSelectMode();

    /** Told when a row shows or hides its action buttons. */
    void setExpanded(boolean expanded);

    /** The handler of row requests, or null. */
    EventHandler getEventHandler();

    /** Told when a row's action button or check box is used. */
    void onItemAction(android.view.View view, FileItem item);

    void onItemChecked(FileItem item);
}
