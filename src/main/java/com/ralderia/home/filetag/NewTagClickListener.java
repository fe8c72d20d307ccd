/*
 * Adds a tag typed into nameInput to the group being edited. A group is capped at 5 tags and
 * duplicate names are rejected with a toast. The new item is created already selected and placed
 * at position 3 of selectableTags, the edit flow view is rebuilt, and the name is added to
 * currentTag.tags. The item is also recorded in added, which the cancel and back handlers use to
 * remove it again.
 */
package com.ralderia.home.filetag;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

import java.util.List;

class NewTagClickListener implements View.OnClickListener {
    final LibraryView owner;

    final EditText nameInput;

    final List added;

    @Override
    public void onClick(View view) {
        if (this.owner.currentTag.tags.size() == 5) {
            AppContext.getInstance().getToastManager().show(R.string.hm_library_file_tags_max, Toast.LENGTH_SHORT);
            return;
        }
        String name = this.nameInput.getText().toString();
        if (this.owner.containsTag(name)) {
            AppContext.getInstance().getToastManager().show("This name already exists. Please enter another name.");
            return;
        }
        FileTagItem fileTagItem = new FileTagItem();
        fileTagItem.selected = true;
        fileTagItem.name = name;
        this.owner.selectableTags.add(3, fileTagItem);
        this.owner.editTagFlow.refresh();
        this.owner.editTagSpace.removeAllViews();
        this.owner.editTagSpace.addView(this.owner.editTagFlow.getView());
        this.added.add(fileTagItem);
        this.owner.currentTag.tags.add(name);
    }

    NewTagClickListener(final LibraryView owner, final EditText nameInput, final List added) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.added = added;
    }
}
