package com.ralderia.home.local;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.view.filebrowser.adapter.FileItem;

/**
 * The file menu's label entry opens the library's tag dialog for the file.
 */
class EditLabelClickListener implements View.OnClickListener {
    final LocalHomePage owner;
    final FileItem item;

    EditLabelClickListener(LocalHomePage owner, FileItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopups();
        LibraryModule library = (LibraryModule) AppContext.getInstance().getModuleByName("library");
        if (library != null) {
            library.editTags(item.path);
        }
    }
}
