/*
 * Feeds the browser of UIFileSelectDialog. loadDirectory refills the dialog's items list, and
 * getItems hands that same list back to the browser. An empty path lists the storage roots and
 * hides the back bar. Any other path lists the folder's entries that pass the dialog's filter,
 * sorted by the browser's comparator. Clicks open the clicked path and record it as selectedItem,
 * and selection changes turn the OK and upload buttons on or off together.
 */
package com.ralderia.view.dialog.fileselect;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.List;

class FileSelectCallback implements FileBrowserListener {
    final UIFileSelectDialog dialog;

    FileSelectCallback(UIFileSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public List<FileItem> getItems() {
        return dialog.items;
    }

    @Override
    public void loadDirectory(String path) {
        if (StringUtil2.isEmpty(path)) // 如果是根目录，显示手机当前版本的存储目录
        {
            dialog.pathLayout.setVisibility(View.GONE);
            // Clearing first means a listing that fails below leaves the list empty instead of
            // showing the previous folder.
            dialog.items.clear();

            for (String f : AppContext.getInstance().getStorageManager()
                    .getRootPaths()) {
                File rootFile = new File(f);

                FileItem item = new FileItem();
                item.parentPath = path;
                item.path = rootFile.getPath();
                item.name = rootFile.getName();
                item.date = StringUtil2.formatTime(rootFile.lastModified()); // 生成time;
                item.lastModified = rootFile.lastModified();
                // Roots get the same type code as the non-file entries listed below.
                item.type = 65552;
                // listFiles returns null when the folder cannot be read; the child count is then
                // 0.
                File[] file = rootFile.listFiles(dialog.fileFilter);
                if (file != null) {
                    item.childCount = file.length;
                } else {
                    item.childCount = 0;
                }
                dialog.items.add(item);
            }
        } else {
            dialog.pathLayout.setVisibility(View.VISIBLE);
            dialog.items.clear();
            File rootFile = new File(path);
            // A missing or unreadable folder returns with the list already cleared, so the browser
            // shows nothing.
            if (!rootFile.exists()) {
                return;
            }

            File[] files = rootFile.listFiles(dialog.fileFilter);
            if (files == null) {
                return;
            }

            for (File f : files) {
                FileItem item = new FileItem();
                item.parentPath = path;
                item.path = f.getPath();
                item.name = f.getName();
                item.size = FileUtils.formatFileSize(f.length());
                item.date = StringUtil2.formatTime(f.lastModified());
                // Only non-file entries get a child count; files keep whatever FileItem starts
                // with.
                if (f.isFile()) {
                    item.type = 65537;
                } else {
                    item.type = 65552;
                    if (f.listFiles(dialog.fileFilter) != null) {
                        item.childCount = f.listFiles(dialog.fileFilter).length;
                    } else {
                        item.childCount = 0;
                    }
                }
                dialog.items.add(item);
            }
            // Only folder listings are sorted; the root list keeps the storage manager's order.
            Collections.sort(dialog.items, dialog.fileBrowser.getComparator());
        }
    }

    @Override
    public void onItemClick(View v, FileItem item) {
        dialog.selectedItem = item;
        // 打开文件夹
        dialog.fileBrowser.setPath(item.path);
    }

    @Override
    public void onSelectionChanged(boolean check, int position, int message, boolean visibility) {
        // Any positive message turns both buttons on; zero or below turns both off.
        if (message > 0) {
            dialog.setButtonEnabled(true, MatchDialog.DIALOG_OK);
            dialog.setButtonEnabled(true, MatchDialog.DIALOG_UPLOAD);
        } else {
            dialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
            dialog.setButtonEnabled(false, MatchDialog.DIALOG_UPLOAD);
        }
    }
}
