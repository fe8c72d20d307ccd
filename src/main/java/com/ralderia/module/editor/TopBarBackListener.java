package com.ralderia.module.editor;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Back on the edit top bar leaves the current tool, then edit mode.
 */
class TopBarBackListener implements ITB_BaseItem.OnItemClickListener {
    final EditModule host;

    TopBarBackListener(EditModule host) {
        this.host = host;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        host.handleBack();
    }
}
