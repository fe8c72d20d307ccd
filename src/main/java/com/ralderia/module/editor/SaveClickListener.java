package com.ralderia.module.editor;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Save on the edit top bar.
 */
class SaveClickListener implements ITB_BaseItem.OnItemClickListener {
    final EditModule host;

    SaveClickListener(EditModule host) {
        this.host = host;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        host.onSave();
    }
}
