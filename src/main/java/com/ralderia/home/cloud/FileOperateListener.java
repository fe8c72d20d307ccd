package com.ralderia.home.cloud;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The cloud page's file browser owner with the row buttons handled: rename and delete ask in a
 * dialog, share fetches the file's link; cloud files have no favourites. A click on the row itself
 * opens it as before.
 */
class FileOperateListener extends FileListFillListener {

    FileOperateListener(CloudModule owner) {
        super(owner);
    }

    @Override
    public void onItemClick(View view, FileItem item) {
        int id = view == null ? View.NO_ID : view.getId();
        CloudFile file = (CloudFile) item;
        if (id == R.id.fb_item_rename_layout) {
            owner.createRenameDialog(file).show();
        } else if (id == R.id.fb_item_delete_layout) {
            owner.createDeleteDialog(new ArrayList<CloudFile>(Collections.singletonList(file))).show();
        } else if (id == R.id.fb_item_share_layout) {
            owner.showProgress(R.string.fm_processing);
            AppContext.getInstance().getThreadManager().execute(owner.new UrlTask(0, file));
        } else if (id != R.id.fb_item_favorite_layout) {
            super.onItemClick(view, item);
        }
    }
}
