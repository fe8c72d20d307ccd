/*
 * Handles the hardware back key in the tag dialog. It removes the tag items the user created
 * during this edit, held in selected, from the owner's selectableTags, then dismisses the dialog,
 * so back discards newly added chips.
 */
package com.ralderia.home.filetag;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.List;

class DismissKeyListener implements DialogInterface.OnKeyListener {
    final LibraryView owner;

    final List selected;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed, and all other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (FileTagItem fileTagItem : (List<FileTagItem>) this.selected)
                this.owner.selectableTags.remove(fileTagItem);
            dialog.dismiss();
            return true;
        }
        return false;
    }

    DismissKeyListener(final LibraryView owner, final List selected) {
        this.owner = owner;
        this.selected = selected;
    }
}
