/*
 * Supplies the file browser with its entries. getItems returns the owner's shared fileItems list,
 * and loadDirectory clears and refills that list. An empty path lists each storage root. Any other
 * path lists the entries that the owner's filter accepts and sorts them with the browser's
 * comparator. Clicking a root or a folder calls setPath on the browser to open it, and the merge
 * OK button is enabled only while at least one item is checked.
 */
package com.ralderia.module.browser;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.List;

class FileBrowserCallback implements FileBrowserListener {
    final CreatePdfPanel owner;

    FileBrowserCallback(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public List getItems() {
        return owner.fileItems;
    }

    @Override
    public void loadDirectory(String rootPath) {
        File rootDir;
        // Item types: 0 = storage root, 16 = directory, 1 = file
        if (StringUtil2.isEmpty((CharSequence) rootPath)) {
            owner.setListVisible(true);
            owner.pathSelector.setPath((String) null);
            owner.fileItems.clear();
            for (String path : AppContext.getInstance().getStorageManager().getRootPaths()) {
                rootDir = new File(path);
                FileItem item = new FileItem();
                // parentPath takes rootPath exactly as given, which is empty here.
                item.parentPath = rootPath;
                item.path = rootDir.getPath();
                item.name = rootDir.getName();
                item.date = StringUtil2.formatTime(rootDir.lastModified());
                item.lastModified = rootDir.lastModified();
                item.type = 0;
                // A root counts every readable, non-hidden entry, including files of any type.
                // Folders further down count only PDFs and subfolders.
                File[] sub = rootDir.listFiles(new ReadableFileFilter(this));
                // listFiles returns null when the path is not a directory or cannot be read, so
                // the count falls back to zero.
                if (sub != null) {
                    item.childCount = sub.length;
                } else {
                    item.childCount = 0;
                }
                owner.fileItems.add(item);
            }
        } else {
            owner.setListVisible(false);
            rootDir = new File(rootPath);
            // A missing path returns before anything changes, so the previous list and folder stay
            // in place.
            if (!rootDir.exists())
                return;

            File[] files = null;
            try {
                files = rootDir.listFiles(owner.fileFilter);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed listing also returns before currentDir or the list is touched.
                return;
            }
            // currentDir, the cleared list and the path selector are updated before the null
            // check, so a folder that cannot be listed shows as empty at its own path.
            owner.currentDir = rootPath;
            owner.fileItems.clear();
            owner.pathSelector.setPath(owner.currentDir);
            if (files == null)
                return;

            for (File file : files) {
                FileItem item = new FileItem();
                item.parentPath = rootDir.getPath();
                item.path = file.getPath();
                item.name = file.getName();
                item.date = StringUtil2.formatTime(file.lastModified());
                item.lastModified = file.lastModified();
                if (file.isDirectory()) {
                    item.type = 16;
                    File[] sub = file.listFiles(new PdfFileFilter(this));
                    if (sub != null) {
                        item.childCount = sub.length;
                    } else {
                        item.childCount = 0;
                    }
                    owner.fileItems.add(item);
                } else {
                    item.type = 1;
                    item.size = FileUtils.formatFileSize(file.length());
                    item.length = file.length();
                    owner.fileItems.add(item);
                }
            }
            // Sorting runs once, after every entry is added.
            Collections.sort(owner.fileItems, owner.fileBrowser.getComparator());
        }
    }

    @Override
    public void onItemClick(View itemView, FileItem item) {
        // Only roots and folders navigate; a click on a file item does nothing here.
        if (item.type == 16 || item.type == 0) {
            owner.fileBrowser.setPath(item.path);
        }
    }

    @Override
    public void onSelectionChanged(boolean complete, int totalCount, int checkedCount, boolean needScreenshot) {
        // For example, 0 checked disables the button and 3 checked enables it.
        if (checkedCount > 0) {
            owner.mergeOkButton.setEnabled(true);
        } else {
            owner.mergeOkButton.setEnabled(false);
        }
    }
}
