package com.ralderia.view.filebrowser;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * What a FileBrowser asks of its owner: the items to show, to load a folder into them, and to
 * hear of clicks and of selection changes.
 */
public interface FileBrowserListener {

    /** The list the browser shows; the owner fills it in loadDirectory. */
    List<FileItem> getItems();

    void loadDirectory(String path);

    void onItemClick(View view, FileItem item);

    /** How many checked rows are folders and how many are files. */
    void onSelectionChanged(boolean allSelected, int folderCount, int fileCount, boolean changedByUser);
}
