package com.ralderia.module.browser;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.app.AppContext;

/**
 * The navigation button opens the home drawer.
 */
class NavButtonListener implements ITB_BaseItem.OnItemClickListener {
    final CreatePdfPanel owner;

    NavButtonListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.fileBrowser.clearSelection();
        AppContext.getInstance().getHomeController().getView().openDrawer();
    }
}
