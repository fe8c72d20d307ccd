/*
 * Tool item handler for the crop mode entry. It records two analytics events, closes the main
 * frame's mode dialog and then asks CropModule to show its crop menu.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class CropModeItemListener implements ToolItemClickListener {
    final CropModule owner;

    CropModeItemListener(CropModule cropModule) {
        this.owner = cropModule;
    }

    @Override
    public void onItemClick(ToolItem toolItem) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_ReadingMenu_Click_CropMode");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_CROP");
        // The mode dialog is dismissed before showCropMenu runs, so the crop menu opens after it
        // is gone.
        AppContext.getInstance().getReaderContext().getMainFrame().dismissModeDialog();
        this.owner.showCropMenu();
    }
}
