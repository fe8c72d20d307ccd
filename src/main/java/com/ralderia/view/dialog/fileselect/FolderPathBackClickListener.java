/*
 * Handles taps on the folder dialog's back bar by moving the browser one level up, or to the root
 * list.
 */
package com.ralderia.view.dialog.fileselect;

import android.view.View;

import com.ralderia.app.AppContext;

import java.io.File;

class FolderPathBackClickListener implements View.OnClickListener
{
    final UIFolderSelectDialog dialog;
    
    FolderPathBackClickListener(UIFolderSelectDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        String currentPath = dialog.fileBrowser.getCurrentPath();
        // With no current path, the browser is already at the root list, so there is nothing to go
        // back to.
        if (currentPath == null || currentPath.length() == 0) {
            return;
        }
        // At a storage root, going up shows the list of roots, which a null path selects.
        if (AppContext.getInstance().getStorageManager().getRootPaths().contains(currentPath)) {
            dialog.fileBrowser.setPath((String) null);
            return;
        }

        // Example: /a/b/c becomes /a/b. The parent is also stored in selectedItem.path, so
        // getSelectedPath and refresh follow the move.
        int pos = currentPath.lastIndexOf(File.separator);
        if (pos != -1) {
            String parent = (String) currentPath.subSequence(0, pos);
            dialog.selectedItem.path = parent;
            dialog.fileBrowser.setPath(parent);
            return;
        }

        // A path with no separator also falls back to the root list.
        dialog.fileBrowser.setPath((String) null);
    }
}
