package com.ralderia.read.panel.annot;

import android.view.View;

import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Delete deletes the comments selected in select mode.
 */
class DeleteButtonListener implements ITB_BaseItem.OnItemClickListener {
    final AnnotPanel panel;

    DeleteButtonListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        panel.annotAdapter.deleteSelected(false);
    }
}
