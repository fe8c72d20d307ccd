/*
 * Returns the tag dialog result to a TagSelectCallback without saving anything itself. Cancel
 * removes the items created during this edit from selectableTags and reports false with null
 * lists. Select reports true with the names of the newly created items and the current group's
 * full tag list. Both branches dismiss the dialog, and any other button id does nothing.
 */
package com.ralderia.home.filetag;

import com.ralderia.view.dialog.match.MatchDialog;

import java.util.ArrayList;
import java.util.List;

class TagSelectResultCallback implements MatchDialog.DialogListener {
    final LibraryView owner;

    final List selected;

    final TagSelectCallback callback;

    @Override
    public void onResult(long buttonId) {
        if (buttonId == MatchDialog.DIALOG_CANCEL) {
            for (FileTagItem fileTagItem : (List<FileTagItem>) this.selected)
                this.owner.selectableTags.remove(fileTagItem);
            if (this.callback != null)
                this.callback.onTagsSelected(false, null, null);
            this.owner.tagEditDialog.dismiss();
        } else if (buttonId == MatchDialog.DIALOG_SELECT) {
            ArrayList<String> names = new ArrayList();
            for (FileTagItem fileTagItem : (List<FileTagItem>) this.selected)
                names.add(fileTagItem.name);
            if (this.callback != null)
                this.callback.onTagsSelected(true, names, this.owner.currentTag.tags);
            this.owner.tagEditDialog.dismiss();
        }
    }

    @Override
    public void onBackClick() {}

    TagSelectResultCallback(final LibraryView owner, final List selected, final TagSelectCallback callback) {
        this.owner = owner;
        this.selected = selected;
        this.callback = callback;
    }
}
