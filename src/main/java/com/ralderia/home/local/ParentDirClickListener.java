/*
 * Moves the target picker up one folder. Nothing happens at the root list, a storage root returns
 * to the root list, and other paths drop their last separator segment.
 */
package com.ralderia.home.local;

import android.view.View;

import com.ralderia.app.AppContext;

import java.io.File;
import java.util.List;

class ParentDirClickListener implements View.OnClickListener {

    final HM_LocalDialog.TargetModel model;

    ParentDirClickListener(HM_LocalDialog.TargetModel targetModel) {
        this.model = targetModel;
    }

    public void onClick(View v) {
        String dirPath = model.fileBrowser.getCurrentPath();
        if (dirPath == null || dirPath.length() == 0) {
            return;
        }
        List<String> paths = AppContext.getInstance().getStorageManager().getRootPaths();
        if (paths.contains(dirPath)) {
            model.fileBrowser.setPath(null);
            return;
        }
        // For example, /sdcard/Docs becomes /sdcard; a path without any separator falls back to
        // the root list.
        int index = dirPath.lastIndexOf(File.separator);
        if (index != -1) {
            String path = dirPath.substring(0, index);
            model.fileBrowser.setPath(path);
        } else {
            model.fileBrowser.setPath(null);
        }
    }
}
