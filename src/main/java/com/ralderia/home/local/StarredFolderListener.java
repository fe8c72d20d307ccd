package com.ralderia.home.local;

import android.content.ContentValues;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.FileEventListener;

/**
 * Keeps the starred folders in step with the file system: a deleted folder is unstarred, a
 * renamed one stays starred under its new path.
 */
class StarredFolderListener implements FileEventListener {
    final StarredFolderStore store;

    StarredFolderListener(StarredFolderStore store) {
        this.store = store;
    }

    @Override
    public void onItemRemoved(String filePath) {
        store.removeFolder(filePath);
    }

    @Override
    public void onItemPathChanged(boolean folder, String newPath, String oldPath) {
        if (!folder || !store.removeFolder(oldPath)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("folderpath", newPath);
        AppContext.getInstance().getDatabase().insert("foxit_file_pdf_dir", values);
        store.getFolderPaths().add(newPath);
    }
}
