package com.ralderia.home.local;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.adapter.FileItem;

/**
 * The file menu's rename opens the rename dialog for the file.
 */
class RenameClickListener implements View.OnClickListener {
    final LocalHomePage owner;
    final FileItem item;

    RenameClickListener(LocalHomePage owner, FileItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopups();
        HM_LocalDialog.showRenameDialog(AppContext.getInstance().getHomeController().getView().getHostActivity(),
                owner.handler, item);
    }
}
