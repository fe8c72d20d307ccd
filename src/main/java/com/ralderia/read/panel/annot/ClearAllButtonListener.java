package com.ralderia.read.panel.annot;

import android.view.View;

import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Clear all selects every comment listed and deletes them.
 */
class ClearAllButtonListener implements ITB_BaseItem.OnItemClickListener {
    final AnnotPanel panel;

    ClearAllButtonListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        panel.selectedItems.clear();
        for (AnnotItem annotItem : panel.annotAdapter.getAdapter().getAllItems()) {
            if (!annotItem.isHeader())
                panel.selectedItems.add(annotItem);
        }
        panel.annotAdapter.deleteSelected(false);
    }
}
