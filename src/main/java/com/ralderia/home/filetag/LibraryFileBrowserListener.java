package com.ralderia.home.filetag;

import android.view.View;

import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.List;

/**
 * Feeds the library's file picker: a folder lists its folders and documents, a click on a folder
 * opens it, a click on a file chooses it, and the picker's OK is on while files are chosen.
 */
class LibraryFileBrowserListener implements FileBrowserListener {
    private static final long BUTTON_OK = 4L;

    final LibraryView owner;

    LibraryFileBrowserListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public List<FileItem> getItems() {
        return owner.recentFiles;
    }

    @Override
    public void loadDirectory(String path) {
        owner.recentFiles.clear();
        File[] files = path == null ? null : new File(path).listFiles(owner.fileFilter);
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileItem item = new FileItem();
            item.path = file.getPath();
            item.parentPath = path;
            item.name = file.getName();
            item.lastModified = file.lastModified();
            if (file.isDirectory()) {
                item.type = FileItem.TYPE_FOLDER;
            } else {
                item.type = FileItem.TYPE_FILE;
                item.length = file.length();
            }
            owner.recentFiles.add(item);
        }
    }

    @Override
    public void onItemClick(View view, FileItem item) {
        if (item.isFolder()) {
            owner.currentPath = item.path;
            owner.headerItem.setPath(item.path);
            owner.fileBrowser.setPath(item.path);
        }
    }

    @Override
    public void onSelectionChanged(boolean allSelected, int folderCount, int fileCount, boolean changedByUser) {
        owner.selectAllItem.getCheckBox().setChecked(allSelected);
        if (owner.filePickerDialog != null) {
            owner.filePickerDialog.setButtonEnabled(fileCount > 0, BUTTON_OK);
        }
    }
}
