package com.ralderia.home.cloud;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The select mode's share button fetches the selected file's share link from the drive.
 */
class ShareClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    ShareClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        List<FileItem> selected = owner.fileBrowser.getSelectedItems();
        if (selected.size() != 1) {
            return;
        }
        owner.showProgress(R.string.fm_processing);
        AppContext.getInstance().getThreadManager().execute(owner.new UrlTask(0, (CloudFile) selected.get(0)));
    }
}
