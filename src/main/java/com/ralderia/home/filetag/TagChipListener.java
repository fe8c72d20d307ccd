/*
 * Connects the tag chip view to the group being edited. canAddTag refuses a sixth tag and shows
 * the max-tags toast. A checked or unchecked chip adds its name to currentTag.tags or removes it.
 * onChipTouch returns false, so chip touches are never consumed.
 */
package com.ralderia.home.filetag;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

class TagChipListener implements TagChipView.OnTagListener {
    final LibraryView owner;

    @Override
    public boolean canAddTag() {
        if (this.owner.currentTag.tags.size() == 5) {
            AppContext.getInstance().getToastManager().show(R.string.hm_library_file_tags_max, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public void onTagChanged(boolean checked, String tag) {
        if (checked) {
            this.owner.currentTag.tags.add(tag);
        } else {
            this.owner.currentTag.tags.remove(tag);
        }
    }

    @Override
    public boolean onChipTouch(View view, MotionEvent event) {
        return false;
    }

    TagChipListener(final LibraryView owner) {
        this.owner = owner;
    }
}
