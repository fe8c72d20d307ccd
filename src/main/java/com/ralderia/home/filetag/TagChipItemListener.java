package com.ralderia.home.filetag;

import android.view.MotionEvent;
import android.view.View;

import com.ralderia.app.AppContext;

/**
 * The library's tag bar: the chosen tag filters the files shown; no chosen tag shows them all.
 * The choice is kept for the next visit.
 */
class TagChipItemListener implements TagChipView.OnTagListener {
    final LibraryView owner;

    TagChipItemListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public boolean canAddTag() {
        return true;
    }

    @Override
    public void onTagChanged(boolean checked, String tag) {
        owner.selectedTagFilter = checked ? tag : "";
        AppContext.getInstance().getPreferences().putString("LIBRARY_TAGS", "LIBRARY_TAGS_SELECTED", owner.selectedTagFilter);
        owner.updateVisibleTags();
        owner.refreshTags();
    }

    @Override
    public boolean onChipTouch(View view, MotionEvent event) {
        return false;
    }
}
