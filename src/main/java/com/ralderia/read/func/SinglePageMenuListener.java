/*
 * Menu item for single-page reading. It logs an event, closes the main frame's more dialog, and
 * reports property 4 as true to the controller's propertyListener.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ToolItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class SinglePageMenuListener implements ToolItemClickListener {
    final ThumbnailController owner;

    SinglePageMenuListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(ToolItem item) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_ReadingMenu_Click_SinglePage");
        AppContext.getInstance().getReaderContext().getMainFrame().dismissMoreDialog();
        // ContinuousReadingListener sends the same property 4 with false.
        owner.propertyListener.onValueChanged(4, true);
    }

}
