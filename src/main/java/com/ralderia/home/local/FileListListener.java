/*
 * Keeps the owner LocalHomePage's shared fileItems list in step with the main local browser, and
 * updates its toolbar. loadDirectory rebuilds that list in place. An empty path lists the storage
 * roots as type 0. Any other path lists the folder through the owner's fileFilter, marks folders
 * 16 and files 1, then sorts with the browser's comparator. It also sets the path bar, currentPath
 * and edit item to match what is shown. Clicks on roots or folders pass the path to
 * fileBrowser.setPath, clicks on files open the document, and selection changes refresh the edit
 * counter and which actions are enabled.
 */
package com.ralderia.home.local;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.PreferenceKeys;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.List;

class FileListListener implements FileBrowserListener {

    final LocalHomePage owner;

    FileListListener(LocalHomePage localHomePage) {
        this.owner = localHomePage;
    }

    @Override
    public List<FileItem> getItems() {
        return owner.fileItems;
    }

    @Override
    public void loadDirectory(String directory) {
        // Only state 0 reloads; in any other owner state the list is left as it is.
        if (owner.state != 0) {
            return;
        }
        if (StringUtil2.isEmpty((CharSequence) directory)) {
            // No directory: list the storage roots
            owner.pathBar.setPath(null);
            owner.editItem.setEnabled(false);
            owner.homeView.showPathBar(false);
            owner.fileItems.clear();
            List<String> roots = AppContext.getInstance().getStorageManager().getRootPaths();
            for (String s : roots) {
                File item = new File(s);
                FileItem fileItem = new FileItem();
                fileItem.parentPath = directory;
                fileItem.path = item.getPath();
                fileItem.name = item.getName();
                fileItem.date = StringUtil2.formatDate(item.lastModified());
                fileItem.lastModified = item.lastModified();
                fileItem.type = 0;
                // Roots count every visible, readable child, while folders inside a directory
                // count only PdfOrFolderFilter matches.
                File[] childs = item.listFiles(new ReadableVisibleFilter(this));
                if (childs != null)
                    fileItem.childCount = childs.length;
                else
                    fileItem.childCount = 0;
                owner.fileItems.add(fileItem);
            }
        } else {
            File folder = new File(directory);
            // A missing folder returns before anything is cleared, so the previous list, path and
            // toolbar stay shown.
            if (!folder.exists())
                return;
            File[] folders;
            // A listing error is printed and likewise leaves the previous state untouched.
            try {
                folders = folder.listFiles(owner.fileFilter);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // From here the new path is committed before the null check, so a folder that cannot
            // be listed shows its path with an empty list.
            owner.currentPath = directory;
            owner.editItem.setEnabled(true);
            owner.homeView.showPathBar(true);
            owner.fileItems.clear();
            owner.pathBar.setPath(owner.currentPath);
            if (folders == null) {
                return;
            }
            File temp;
            for (File folder1 : folders) {
                temp = folder1;
                FileItem fileItem = new FileItem();
                fileItem.parentPath = folder.getPath();
                fileItem.path = temp.getPath();
                fileItem.name = temp.getName();
                fileItem.date = StringUtil2.formatDate(temp.lastModified());
                fileItem.lastModified = temp.lastModified();
                if (temp.isDirectory()) {
                    fileItem.type = 16;
                    File[] childFolders = temp.listFiles(new PdfOrFolderFilter(this));
                    if (childFolders != null)
                        fileItem.childCount = childFolders.length;
                    else
                        fileItem.childCount = 0;
                    owner.fileItems.add(fileItem);
                } else {
                    // Files record whether fileTypeResolver reports them in the library; size is
                    // the formatted text and length the raw byte count.
                    fileItem.inLibrary = owner.fileTypeResolver.isInLibrary(temp.getPath());
                    fileItem.type = 1;
                    fileItem.size = FileUtils.formatFileSize(temp.length());
                    fileItem.length = temp.length();
                    owner.fileItems.add(fileItem);
                }
            }
            // The edit item stays enabled only if at least one entry passed the filter.
            if (owner.fileItems.size() == 0) {
                owner.editItem.setEnabled(false);
            } else {
                owner.editItem.setEnabled(true);
            }
            Collections.sort(owner.fileItems, owner.fileBrowser.getComparator());
        }
    }

    @Override
    public void onItemClick(View view, FileItem item) {
        // The bit test (type & 1) also catches search hits of type 16781313, which is odd, so they
        // open as documents.
        if ((item.type == 16) || (item.type == 0)) {
            owner.fileBrowser.setPath(item.path);
        } else if ((item.type & 1) != 0) {
            AppContext.getInstance().getHomeController().openDocument(item.path);
            // The folder part is saved as the last local path: /sdcard/Docs/a.pdf stores
            // /sdcard/Docs. Null or empty paths are skipped.
            if (item.path != null && !"".equals(item.path))
                AppContext.getInstance().getPreferences().putString(PreferenceKeys.SECTION, "local_last_path", StringUtil2.substringBeforeLast(item.path, "/"));
        }
    }

    @Override
    public void onSelectionChanged(boolean isAllSelected, int selectedCount, int unselectedCount, boolean canFling) {
        AppLogger.debug("selected all", "isAllSelected " + isAllSelected);
        // totalCount is selectedCount + unselectedCount; both the counter text and the formatted
        // tip show it.
        int totalCount = selectedCount + unselectedCount;
        owner.selectAllItem.getCheckBox().setChecked(isAllSelected);
        owner.editCounterItem.setText(totalCount + "");
        String tipMessage = String.format(AppResource.getString("atb_filecount_tips", R.string.atb_filecount_tips), totalCount);
        owner.editCounterItem.setSubText(tipMessage);

        // Share, upload and more need selectedCount 0 with unselectedCount above 0. Rename needs a
        // total of exactly 1; copy, move and delete need any total above 0.
        owner.shareItem.setEnabled(selectedCount == 0 && unselectedCount > 0);
        owner.renameItem.setEnabled(totalCount == 1);
        owner.copyItem.setEnabled(totalCount > 0);
        owner.moveItem.setEnabled(totalCount > 0);
        owner.deleteItem.setEnabled(totalCount > 0);
        owner.uploadItem.setEnabled(selectedCount == 0 && unselectedCount > 0);
        owner.bottomMoreItem.setEnabled(selectedCount == 0 && unselectedCount > 0);
    }

}
