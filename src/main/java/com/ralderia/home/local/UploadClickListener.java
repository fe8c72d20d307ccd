package com.ralderia.home.local;

import android.view.View;

import com.calrilin.cloud.view.CloudDocView;
import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The file menu's upload opens the cloud page's upload for the file, as the toolbar's upload does
 * for a selection.
 */
class UploadClickListener implements View.OnClickListener {
    final LocalHomePage owner;
    final FileItem item;

    UploadClickListener(LocalHomePage owner, FileItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopups();
        CloudDocView cloudModule = (CloudDocView) AppContext.getInstance().getModuleByName("foxitCloud");
        if (cloudModule == null) {
            return;
        }
        List<String> paths = new ArrayList<String>();
        paths.add(item.path);
        cloudModule.showPage(AppContext.getInstance().getMainActivity(), paths, null);
    }
}
