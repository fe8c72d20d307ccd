package com.ralderia.home.local;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.LoadingDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.Collections;

/**
 * The file menu's delete: after the confirmation the file is deleted like a selection, and the
 * page's handler reloads the list.
 */
class DeleteClickListener implements View.OnClickListener {
    final LocalHomePage owner;
    final FileItem item;

    DeleteClickListener(LocalHomePage owner, FileItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopups();
        HM_LocalDialog.showDeleteConfirm(AppContext.getInstance().getHomeController().getView().getHostActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadingDialog.show(AppContext.getInstance().getHomeController().getView().getHostActivity(),
                                AppResource.getString("fm_deleting", R.string.fm_deleting));
                        FileOperations.deleter.execute(owner.handler, Collections.singletonList(item));
                    }
                });
    }
}
