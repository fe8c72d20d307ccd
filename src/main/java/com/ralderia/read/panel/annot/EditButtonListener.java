package com.ralderia.read.panel.annot;

import android.view.View;

import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Edit enters select mode, where comments are checked for deletion.
 */
class EditButtonListener implements ITB_BaseItem.OnItemClickListener {
    final AnnotPanel panel;

    EditButtonListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        panel.setSelectMode(true);
    }
}
