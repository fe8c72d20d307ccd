/*
 * Supplies the folder picker of HM_LocalDialog's TargetModel, filling its selectedFiles list and
 * switching the copy or move button as the user browses. An empty path lists storage roots with
 * the header hidden and the action button off. A real path shows the header, turns the button on,
 * and lists the folder through the model's fileFilter, marking folders 1048592 and files 1048577
 * before sorting with the browser's comparator. Clicks on files are ignored and anything else
 * navigates, so only roots and folders can be entered. model.source is read on every load, so it
 * must be set before the first loadDirectory.
 */
package com.ralderia.home.local;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.List;

class LocalFileListener implements FileBrowserListener {

    final HM_LocalDialog.TargetModel model;

    LocalFileListener(HM_LocalDialog.TargetModel targetModel) {
        this.model = targetModel;
    }

    @Override
    public List getItems() {
        // Returns the live list that loadDirectory clears and refills, not a copy.
        return model.selectedFiles;
    }

    @Override
    public void loadDirectory(String directory) {
        if (StringUtil2.isEmpty((CharSequence) directory)) {
            // No directory: list the storage roots
            model.container.setHeaderVisible(false);
            // The action bit follows the dialog title: copy or move.
            // DialogResultListener treats these same values as confirm.
            if (model.source.getActionStringId() == R.string.fx_string_copy) {
                model.setButtonEnabled(false, MatchDialog.DIALOG_COPY);
            } else if (model.source.getActionStringId() == R.string.fm_move) {
                model.setButtonEnabled(false, MatchDialog.DIALOG_MOVE);
            }
            model.selectedFiles.clear();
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
                // Non-directory roots leave childCount unset; directory roots count visible,
                // readable children of any type.
                if (item.isDirectory()) {
                    File[] childs = item.listFiles(new VisibleReadableFilter(this));
                    if (childs != null)
                        fileItem.childCount = childs.length;
                    else
                        fileItem.childCount = 0;
                }
                model.selectedFiles.add(fileItem);
            }
        } else {
            model.container.setHeaderVisible(true);
            if (model.source.getActionStringId() == R.string.fx_string_copy) {
                model.setButtonEnabled(true, MatchDialog.DIALOG_COPY);
            } else if (model.source.getActionStringId() == R.string.fm_move) {
                model.setButtonEnabled(true, MatchDialog.DIALOG_MOVE);
            }
            // Moving into the source folder itself is not allowed
            if (directory.equals(model.source.getPath()) && model.source.getActionStringId() == R.string.fm_move) {
                model.setButtonEnabled(false, MatchDialog.DIALOG_MOVE);
            }
            // The list is cleared before the existence check, so a missing or unlistable folder
            // shows empty while the button keeps the state set above.
            model.selectedFiles.clear();
            File file = new File(directory);
            if (!file.exists())
                return;
            File temp;
            File[] tempall = file.listFiles(model.fileFilter);
            if (tempall == null)
                return;
            for (File aTempall : tempall) {
                temp = aTempall;
                FileItem fileItem = new FileItem();
                fileItem.parentPath = file.getPath();
                fileItem.path = temp.getPath();
                fileItem.name = temp.getName();
                fileItem.date = StringUtil2.formatDate(temp.lastModified());
                fileItem.lastModified = temp.lastModified();
                if (temp.isDirectory()) {
                    // 1048592 is 1048576 + 16 and 1048577 is 1048576 + 1: the main list's folder
                    // and file types with one extra bit set.
                    fileItem.type = 1048592;
                    // Child counts include only folders and documents accepted by
                    // DocumentFileFilter, or 0 when listing fails.
                    File[] childs = temp.listFiles(new DocumentFileFilter(this));
                    if (childs != null)
                        fileItem.childCount = childs.length;
                    else
                        fileItem.childCount = 0;
                    model.selectedFiles.add(fileItem);
                } else {
                    fileItem.type = 1048577;
                    fileItem.size = FileUtils.formatFileSize(temp.length());
                    fileItem.length = temp.length();
                    model.selectedFiles.add(fileItem);
                }
            }
            Collections.sort(model.selectedFiles, model.fileBrowser.getComparator());
        }
    }

    @Override
    public void onItemClick(View view, FileItem item) {
        // Files (1048577) cannot be entered; roots (0) and folders (1048592) go to
        // fileBrowser.setPath.
        if (item.type == 1048577) {
            return;
        }
        model.fileBrowser.setPath(item.path);
    }

    @Override
    public void onSelectionChanged(boolean isAllSelected, int selectedCount, int unselectedCount, boolean canFling) {
    }

}
