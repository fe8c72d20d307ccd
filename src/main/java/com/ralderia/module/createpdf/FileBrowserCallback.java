/*
 * Supplies the merge panel's file browser with its items and reacts to navigation and selection.
 * loadDirectory fills the panel's shared allFiles list, with one entry per storage root when the
 * path is empty or with a folder's filtered contents otherwise. The browser reads that same list
 * back through getItems. Clicking a root or folder entry navigates into it, and selection changes
 * update the count, the select-all checkbox and the OK button.
 */
package com.ralderia.module.createpdf;

import android.view.View;

import java.io.File;
import java.util.Collections;
import java.util.List;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

class FileBrowserCallback implements FileBrowserListener {
    final MergePdfPanel owner;

    FileBrowserCallback(MergePdfPanel panel) {owner = panel;}

    @Override
    public List getItems() { return this.owner.allFiles; }

    @Override
    public void loadDirectory(String current) {
        if (StringUtil2.isEmpty(current)) {
            owner.setListVisible(true);
            owner.homeView.setPath((String) null);
            this.owner.allFiles.clear();
            for (String root : AppContext.getInstance().getStorageManager().getRootPaths()) {
                File file_root = new File(root);
                FileItem item = new FileItem();
                item.parentPath = current;
                item.path = file_root.getPath();
                item.name = file_root.getName();
                item.date = StringUtil2.formatDate(file_root.lastModified());
                item.lastModified = file_root.lastModified();
                // Type 0 marks a storage root, 16 a folder and 1 a file; onItemClick navigates
                // only into types 0 and 16.
                item.type = 0;
                // A root's child count covers every readable, non-hidden entry, while folders
                // below count only PDFs and subfolders.
                File[] children = file_root.listFiles(new ReadableFileFilter(this));
                if (children != null) item.childCount = children.length;
                else item.childCount = 0;
                this.owner.allFiles.add(item);
            }
            return;
        }
        owner.setListVisible(false);
        File path = new File(current);
        // A missing folder returns before allFiles and filePath change, so the previous list
        // stays.
        if (!path.exists()) return;
        File[] children = null;
        try {
            // The panel's fileFilter decides which entries are listed; an exception while listing
            // also leaves the previous list in place.
            children = path.listFiles(owner.fileFilter);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        // filePath and the home view path change only after listing succeeded.
        this.owner.filePath = current;
        this.owner.allFiles.clear();
        this.owner.homeView.setPath(this.owner.filePath);
        // listFiles gives null when the folder can't be read, and the list then stays empty.
        if (children == null) return;
        for (File child : children) {
            // Leaves out only the file whose path equals the document open in the reader; with no
            // open document nothing is skipped.
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null || !child.isFile() || !child.getPath().equals(AppContext.getInstance().getReaderContext().getDocView().getDocument().getDocumentInfo().filePath)) {
                FileItem item = new FileItem();
                item.parentPath = path.getPath();
                item.path = child.getPath();
                item.name = child.getName();
                item.date = StringUtil2.formatDate(child.lastModified());
                item.lastModified = child.lastModified();
                if (child.isDirectory()) {
                    item.type = 16;
                    // Counts the folder's direct readable subfolders and PDFs, not nested
                    // contents.
                    File[] pdf = child.listFiles(new PdfFileFilter(this));
                    if (pdf != null) item.childCount = pdf.length;
                    else item.childCount = 0;
                    this.owner.allFiles.add(item);
                } else {
                    item.type = 1;
                    item.size = FileUtils.formatFileSize(child.length());
                    item.length = child.length();
                    this.owner.allFiles.add(item);
                }
            }
        }
        // The browser's comparator sorts folder entries; the root list returns earlier and keeps
        // storage order.
        Collections.sort(this.owner.allFiles, this.owner.fileBrowser.getComparator());
    }

    @Override
    public void onItemClick(View view, FileItem item) {
        if (item.type == 16 || item.type == 0) {
            this.owner.fileBrowser.setPath(item.path);
        }
    }

    @Override
    public void onSelectionChanged(boolean all, int position, int count, boolean finished) {
        // The count button shows the number selected, and the header checkbox follows whether all
        // are selected.
        this.owner.countButton.setText(String.valueOf(count));
        this.owner.checkBoxView.getCheckBox().setChecked(all);
        if (this.owner.addDialog != null) {
            // OK is enabled only while at least one item is selected.
            if (count > 0) this.owner.addDialog.setButtonEnabled(true, MatchDialog.DIALOG_OK);
            else this.owner.addDialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
        }
    }
}
