package com.ralderia.home.local;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.Collections;

/**
 * The file menu's share hands the file to the share manager.
 */
class ShareClickListener implements View.OnClickListener {
    final LocalHomePage owner;
    final FileItem item;

    ShareClickListener(LocalHomePage owner, FileItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopups();
        AppContext.getInstance().getShareManager().share(
                AppContext.getInstance().getHomeController().getView().getHostActivity(),
                Collections.singletonList(item.path));
    }
}
