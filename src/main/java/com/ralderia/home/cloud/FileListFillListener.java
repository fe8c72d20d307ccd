package com.ralderia.home.cloud;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * Feeds the cloud page's file browser: it shows the page's file list, a folder opens by listing
 * it from the drive, a file opens in the reader, and the selection drives the select mode's
 * buttons.
 */
class FileListFillListener implements FileBrowserListener {
    final CloudModule owner;

    FileListFillListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<FileItem> getItems() {
        return (List<FileItem>) (List<?>) owner.fileList;
    }

    @Override
    public void loadDirectory(String path) {
        if (owner.currentUser == null || path == null) {
            return;
        }
        CloudFile folder = new CloudFile();
        folder.path = path;
        folder.type = CloudFile.CLOUD_FOLDER;
        owner.showProgress(R.string.fm_processing);
        AppContext.getInstance().getThreadManager().execute(owner.new ListTask(owner.currentUser, folder));
    }

    @Override
    public void onItemClick(View view, FileItem item) {
        CloudFile file = (CloudFile) item;
        if (file.isFolder()) {
            loadDirectory(file.path);
        } else {
            owner.showProgress(R.string.fm_processing);
            owner.openFile(file);
        }
    }

    @Override
    public void onSelectionChanged(boolean allSelected, int folderCount, int fileCount, boolean changedByUser) {
        int selectedCount = folderCount + fileCount;
        owner.selectCountItem.setText(String.valueOf(selectedCount));
        owner.shareItem.setEnabled(selectedCount == 1);
        owner.deleteItem.setEnabled(selectedCount > 0);
        owner.downloadItem.setEnabled(selectedCount > 0);
        if (owner.selectAllCheckView != null) {
            owner.selectAllCheckView.getCheckBox().setChecked(allSelected);
        }
    }
}
