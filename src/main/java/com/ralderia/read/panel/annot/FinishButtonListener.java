package com.ralderia.read.panel.annot;

import android.view.View;

import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Finish leaves select mode.
 */
class FinishButtonListener implements ITB_BaseItem.OnItemClickListener {
    final AnnotPanel panel;

    FinishButtonListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        panel.setSelectMode(false);
    }
}
