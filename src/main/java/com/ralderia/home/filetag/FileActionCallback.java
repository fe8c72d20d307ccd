/*
 * Commits or discards the result of a tag edit on the owner's currentTag group. pendingTag holds
 * the tags as they were when the edit began. selected holds the items created during this edit.
 * The optional callback gets whether anything was saved and the resulting tag count.
 */
package com.ralderia.home.filetag;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.home.recent.RecentModule;
import com.ralderia.view.dialog.match.MatchDialog;

import java.util.List;

/**
 * Result handler for the tag edit dialog. Cancel discards the edit and select saves it;
 * only these two ids do anything.
 */
class FileActionCallback implements MatchDialog.DialogListener {
    final LibraryView owner;

    final List selected;

    final SelectionCallback callback;

    @Override
    public void onResult(long buttonId) {
        // Cancel removes the newly created chips and reports the pending count. It then rebuilds
        // currentTag.tags from pendingTag, undoing every check and uncheck made in the dialog.
        if (buttonId == MatchDialog.DIALOG_CANCEL) {
            for (FileTagItem fileTagItem : (List<FileTagItem>) this.selected)
                this.owner.selectableTags.remove(fileTagItem);
            if (this.callback != null)
                this.callback.onTagsChanged(false, this.owner.pendingTag.tags.size());
            this.owner.currentTag.tags.clear();
            for (String tag : this.owner.pendingTag.tags)
                this.owner.currentTag.tags.add(tag);
            this.owner.tagEditDialog.dismiss();
        } else if (buttonId == MatchDialog.DIALOG_SELECT) {
            // With no tags left and nothing new created, an existing group is deleted from the
            // provider, unmarked in the recent module and removed from both lists. A new group is
            // simply not saved.
            if (this.owner.currentTag.tags.size() <= 0 && this.selected.size() <= 0) {
                if (!this.owner.isNewTag) {
                    this.owner.libraryProvider.removeGroup(this.owner.currentTag.path);
                    RecentModule recentManager = (RecentModule) AppContext.getInstance().getModuleByName("recent");
                    if (recentManager != null)
                        recentManager.setTagged(this.owner.currentTag.path, false);
                    this.owner.visibleItems.remove(this.owner.currentTag);
                    this.owner.tagItems.remove(this.owner.currentTag);
                    if (this.owner.tagAdapter != null)
                        this.owner.tagAdapter.notifyDataSetChanged();
                }
                if (this.callback != null)
                    this.callback.onTagsChanged(false, this.owner.currentTag.tags.size());
            } else {
                // Each new name is registered with the provider, and a fresh unselected copy is
                // inserted into libraryTags. List.add(3, ...) needs at least three entries to be
                // there already.
                for (FileTagItem fileTagItem : (List<FileTagItem>) this.selected) {
                    this.owner.libraryProvider.addTag(fileTagItem.name, false);
                    FileTagItem libraryItem = new FileTagItem();
                    libraryItem.selected = false;
                    libraryItem.name = fileTagItem.name;
                    this.owner.libraryTags.add(3, libraryItem);
                }
                // After the tag flow is rebuilt, the tag area is collapsed and shows the spread
                // icon.
                if (this.owner.tagFlow != null) {
                    this.owner.tagFlow.refresh();
                    this.owner.tagLayout.removeAllViews();
                    this.owner.tagLayout.addView(this.owner.tagFlow.getView());
                    this.owner.expanded = false;
                    this.owner.moreButton.setImageResource(R.drawable._70200_spread);
                    this.owner.updateTagLayout();
                }
                // The same new names also go into allTagItems at position 3, again as new
                // unselected items rather than the dialog's checked ones.
                for (FileTagItem fileTagItem : (List<FileTagItem>) this.selected) {
                    FileTagItem manageItem = new FileTagItem();
                    manageItem.selected = false;
                    manageItem.name = fileTagItem.name;
                    this.owner.allTagItems.add(3, manageItem);
                }
                this.owner.libraryProvider.saveFileGroup(this.owner.currentTag);
                // A group saved for the first time goes to the front of tagItems and is marked as
                // tagged in the recent module.
                if (this.owner.isNewTag) {
                    this.owner.tagItems.add(0, this.owner.currentTag);
                    RecentModule recentManager = (RecentModule) AppContext.getInstance().getModuleByName("recent");
                    if (recentManager != null)
                        recentManager.setTagged(this.owner.currentTag.path, true);
                }
                // Show the group when no tag filter is active, or when it carries the filtered tag
                if (!this.owner.visibleItems.contains(this.owner.currentTag) && StringUtil2.isEmpty(this.owner.selectedTagFilter)
                        || !StringUtil2.isEmpty(this.owner.selectedTagFilter) && !this.owner.visibleItems.contains(this.owner.currentTag)
                        && this.owner.currentTag.tags.contains(this.owner.selectedTagFilter)) {
                    // With a tag filter active, the group is placed at position 1; otherwise it
                    // goes at position 0.
                    this.owner.visibleItems.add(!StringUtil2.isEmpty(this.owner.selectedTagFilter) ? 1 : 0, this.owner.currentTag);
                    if (this.owner.tagAdapter != null)
                        this.owner.tagAdapter.notifyDataSetChanged();
                }
                if (this.callback != null)
                    this.callback.onTagsChanged(true, this.owner.currentTag.tags.size());
            }
            this.owner.tagEditDialog.dismiss();
        }
    }

    @Override
    public void onBackClick() {}

    FileActionCallback(final LibraryView owner, final List selected, final SelectionCallback callback) {
        this.owner = owner;
        this.selected = selected;
        this.callback = callback;
    }
}
