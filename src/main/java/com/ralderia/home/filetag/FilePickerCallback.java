package com.ralderia.home.filetag;

import android.text.TextUtils;

import com.ralderia.app.AppContext;
import com.ralderia.home.recent.RecentModule;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

/**
 * The library's file picker: OK gives the chosen files the tag the library is filtered by.
 */
class FilePickerCallback implements MatchDialog.DialogListener {
    private static final long BUTTON_CANCEL = 1L;
    private static final long BUTTON_OK = 4L;

    final LibraryView owner;

    FilePickerCallback(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(long buttonType) {
        if (buttonType == BUTTON_OK && !TextUtils.isEmpty(owner.selectedTagFilter)) {
            RecentModule recent = (RecentModule) AppContext.getInstance().getModuleByName("recent");
            for (FileItem item : owner.fileBrowser.getSelectedItems()) {
                if (item.isFolder()) {
                    continue;
                }
                FileGroup group = null;
                for (FileGroup existing : owner.tagItems) {
                    if (existing.path.equals(item.path)) {
                        group = existing;
                        break;
                    }
                }
                if (group == null) {
                    group = new FileGroup();
                    group.path = item.path;
                    group.name = item.name;
                }
                if (!group.tags.contains(owner.selectedTagFilter)) {
                    group.tags.add(owner.selectedTagFilter);
                }
                owner.libraryProvider.saveFileGroup(group);
                if (recent != null) {
                    recent.setTagged(item.path, true);
                }
            }
            owner.reloadTags();
            owner.refreshTags();
        }
        if (buttonType == BUTTON_OK || buttonType == BUTTON_CANCEL) {
            owner.filePickerDialog.dismiss();
        }
    }

    @Override
    public void onBackClick() {
        owner.filePickerDialog.dismiss();
    }
}
