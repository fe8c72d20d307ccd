/*
 * Feeds the folder dialog's browser in the same way FileSelectCallback does for files, and also
 * drives the OK button. OK is disabled while the root list is shown and enabled inside any folder.
 * Roots are listed only when the storage manager reports them available. Clicks on file entries
 * are ignored. A click on a folder records it as selectedItem, whose path the dialog returns, and
 * then opens it.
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

class FolderSelectCallback implements FileBrowserListener
{
    final UIFolderSelectDialog dialog;
    
    FolderSelectCallback(UIFolderSelectDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public List<FileItem> getItems()
    {
        return dialog.items;
    }
    
    @Override
    public void loadDirectory(String path)
    {
        if (StringUtil2.isEmpty(path)) // 如果是根目录，显示手机当前版本的存储目录
        {
            // No folder can be chosen from the root list, so OK is off there.
            dialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
            dialog.pathLayout.setVisibility(View.GONE);
            dialog.items.clear();

            for(String f :AppContext.getInstance().getStorageManager().getRootPaths())
            {
                File rootFile = new File(f);
                
                FileItem item = new FileItem();
                item.parentPath = path;
                item.path = rootFile.getPath();
                item.name = rootFile.getName();
                item.date = StringUtil2.formatTime(rootFile.lastModified()); // 生成time;
                item.lastModified = rootFile.lastModified();
                item.type = 1048592;
                File[] file = rootFile.listFiles(this.dialog.fileFilter);
                if (file != null) {
                    item.childCount = file.length;
                } else {
                    item.childCount = 0;
                }

                // The item is built first but added only for a root that is available.
                if(AppContext.getInstance().getStorageManager().isRootAvailable(rootFile.getPath())) {
                    dialog.items.add(item);
                }
            }
        } else {
            // Being inside any folder enables OK before the folder is read.
            dialog.setButtonEnabled(true, MatchDialog.DIALOG_OK);
            dialog.pathLayout.setVisibility(View.VISIBLE);
            dialog.items.clear();
            File rootFile = new File(path);
            if (!rootFile.exists()) {
                return;
            }

            // listFiles returns null for an unreadable folder; the list then stays empty.
            File[] files = rootFile.listFiles(this.dialog.fileFilter);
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
                if (f.isFile()) {
                    // Files get an odd code (1048577) and folders an even one (1048592);
                    // onItemClick tells them apart by that low bit.
                    item.type = 1048577;
                } else {
                    item.type = 1048592;
                    if (f.listFiles(this.dialog.fileFilter) != null) {
                        item.childCount = f.listFiles(this.dialog.fileFilter).length;
                    } else {
                        item.childCount = 0;
                    }
                }
                dialog.items.add(item);
            }
            // Only folder listings are sorted; roots keep the storage manager's order.
            Collections.sort(dialog.items, this.dialog.fileBrowser.getComparator());
        }
    }
    
    @Override
    public void onItemClick(View v, FileItem item)
    {
        // files cannot be opened as folders
        if((item.type & 1) > 0) {
            return;
        }
        this.dialog.selectedItem = item;
        // 打开文件夹
        this.dialog.fileBrowser.setPath(item.path);
    }
    
    @Override
    public void onSelectionChanged(boolean check, int position, int message, boolean visibility)
    {
        
    }
}
