package com.ralderia.home.filetag;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.home.recent.RecentModule;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Confirms taking every tag off the file of the long-clicked cell: the file leaves the library.
 */
class ClearAllConfirmListener implements View.OnClickListener {
    final ClearAllClickListener parent;
    final PermissionDialog dialog;

    ClearAllConfirmListener(ClearAllClickListener parent, PermissionDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LibraryView owner = parent.owner;
        String path = owner.visibleItems.get(owner.lastIndex).path;
        owner.deleteTag(path);
        RecentModule recent = (RecentModule) AppContext.getInstance().getModuleByName("recent");
        if (recent != null) {
            recent.setTagged(path, false);
        }
    }
}
