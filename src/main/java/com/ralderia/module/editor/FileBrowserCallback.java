/*
 * Serves as the data source and event sink for the panel's FileBrowser. An empty path lists the
 * storage roots. Any other path lists that directory through the panel's media filter, records it
 * as currentPath, shows it in the path bar and sorts the items with the browser's comparator.
 * Clicking a root or directory item navigates into it.
 */
package com.ralderia.module.editor;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Fills the panel's shared fileItems list for the browser, and enables OK while an item is
 * checked.
 */
class FileBrowserCallback implements com.ralderia.view.filebrowser.FileBrowserListener {

    final SelectFilePanel owner;

    FileBrowserCallback(SelectFilePanel panel) {
        owner = panel;
    }

    /**
     * Returns the panel's live list, not a copy, so the browser sees whatever loadDirectory last
     * wrote.
     */
    public List getItems() {
        return owner.fileItems;
    }

    public void loadDirectory(String m_strPath) {
        // Null and empty both mean the root list of storage paths.
        if (StringUtil2.isEmpty((CharSequence) m_strPath)) {
            // Passing true hides the path row and divider; see SelectFilePanel.setHeaderVisible.
            owner.setHeaderVisible(true);
            owner.pathBar.setPath((String) null);
            owner.fileItems.clear();
            List<String> arrayList = AppContext.getInstance().getStorageManager().getRootPaths();
            for (String s : arrayList) {
                File file = new File(s);
                FileItem item = new FileItem();
                // Roots keep the empty path as their parent.
                item.parentPath = m_strPath;
                item.path = file.getPath();
                item.name = file.getName();
                item.date = StringUtil2.formatDate(file.lastModified());
                item.lastModified = file.lastModified();
                // Type 0 marks a storage root; onItemClick opens it like a directory.
                item.type = 0;
                
                // Root child counts use the hidden/readable filter only, while directory counts
                // below use the panel's media filter.
                File[] files = file.listFiles(new VisibleFileFilter(this));
                if (files != null)
                    item.childCount = files.length;
                else
                    item.childCount = 0;
    
                owner.fileItems.add(item);
            }
            return;
        }

        owner.setHeaderVisible(false);
        File file = new File(m_strPath);
        // A missing path leaves the previous list and currentPath as they were.
        if (!file.exists()) {
            return;
        }
        File[] files;
        // If listing throws, the method returns before clearing, so the old list stays.
        try {
            files = file.listFiles(owner.fileFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // From here the path is committed even when listFiles returned null, which leaves the list
        // empty.
        owner.currentPath = m_strPath;
        owner.fileItems.clear();
        owner.pathBar.setPath(owner.currentPath);

        if (files == null) {
            return;
        }

        for (File file2 : files) {
            FileItem item2 = new FileItem();
            item2.parentPath = file.getPath();
            item2.path = file2.getPath();
            item2.name = file2.getName();
            item2.date = StringUtil2.formatDate(file2.lastModified());
            item2.lastModified = file2.lastModified();

            if (file2.isDirectory()) {
                // Type 16 marks a folder. Its child count covers only entries the media filter
                // accepts, so a folder holding only non-media files shows 0.
                int aType = 16;
                item2.type = aType;
                
                File[] files2 = file2.listFiles(owner.fileFilter);
                if (files2 != null) {
                    item2.childCount = files2.length;
                } else {
                    item2.childCount = 0;
                }

                owner.fileItems.add(item2);
            } else {
                // Type 1 marks a file, which also gets a formatted size and its raw length.
                int aType = 1;
                item2.type = aType;
                String fileSize = FileUtils.formatFileSize(file2.length());
                item2.size = fileSize;
                item2.length = file2.length();
                owner.fileItems.add(item2);
            }
        }
        // Only directory listings are sorted; the root list keeps the storage manager's order.
        Collections.sort(owner.fileItems, owner.fileBrowser.getComparator());
    }

    public void onItemClick(View view, FileItem item) {
        // Clicks on file items (type 1) do nothing here.
        if (item.type == 16 || item.type == 0) {
            owner.fileBrowser.setPath(item.path);
        }
    }

    /**
     * Only fileCount is read: a positive count enables OK, and zero disables it.
     */
    public void onSelectionChanged(boolean allSelected, int folderCount, int fileCount, boolean changedByUser) {
        if (fileCount > 0) {
            owner.dialog.setButtonEnabled(true, MatchDialog.DIALOG_OK);
        } else {
            owner.dialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
        }

    }

}
