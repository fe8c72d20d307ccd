package com.ralderia.home.local;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.view.filebrowser.adapter.AdapterConfig;
import com.ralderia.view.filebrowser.adapter.FileItem;

/**
 * Requests from the rows of the local file list: a row's star, rename, share and delete buttons
 * do what the file menu's entries of the same name do; the list's promotions open the convert menu.
 */
class RowActionHandler implements AdapterConfig.EventHandler {
    final LocalHomePage owner;

    RowActionHandler(LocalHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onVipRequested() {
        // The payment page comes next: no menu of the list stays over it.
        owner.dismissPopups();
    }

    @Override
    public void onPromotionClick(View view) {
        owner.showConvertMenu(view);
    }

    @Override
    public void onItemAction(View view, FileItem item) {
        int id = view.getId();
        if (id == R.id.fb_item_favorite_layout) {
            new EditLabelClickListener(owner, item).onClick(view);
        } else if (id == R.id.fb_item_rename_layout) {
            new RenameClickListener(owner, item).onClick(view);
        } else if (id == R.id.fb_item_share_layout) {
            new ShareClickListener(owner, item).onClick(view);
        } else if (id == R.id.fb_item_delete_layout) {
            new DeleteClickListener(owner, item).onClick(view);
        }
    }
}
