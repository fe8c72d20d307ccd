package com.ralderia.home.cloud;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.home.local.PopupMenus;

/**
 * Runs the row chosen in the cloud folder's more menu.
 */
class MoreMenuListener implements AdapterView.OnItemClickListener {
    final CloudModule owner;

    MoreMenuListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.moreMenu.dismiss();
        if (id == PopupMenus.CloudMoreMenu.ITEM_NEW_FOLDER) {
            owner.createFolderDialog().show();
        } else if (id == PopupMenus.CloudMoreMenu.ITEM_UPLOAD) {
            owner.showUploadDialog();
        } else if (id == PopupMenus.CloudMoreMenu.ITEM_SORT) {
            owner.showSortMenu(view.getContext());
        } else if (id == PopupMenus.CloudMoreMenu.ITEM_SYNC) {
            owner.refreshFolder();
        } else if (id == PopupMenus.CloudMoreMenu.ITEM_TASKS) {
            owner.showTaskList();
        }
    }
}
