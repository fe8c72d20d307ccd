package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The select mode's delete button asks whether to delete the selected cloud files.
 */
class DeleteClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    DeleteClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        List<CloudFile> files = new ArrayList<CloudFile>();
        for (FileItem selected : owner.fileBrowser.getSelectedItems()) {
            files.add((CloudFile) selected);
        }
        if (!files.isEmpty()) {
            owner.createDeleteDialog(files).show();
        }
    }
}
