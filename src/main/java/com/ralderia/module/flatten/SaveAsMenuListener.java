/*
 * Handles the save-as menu item. It records the click with two analytics services and then asks
 * the module to show the save-as dialog.
 */
package com.ralderia.module.flatten;

import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

/** 另存为菜单项的监听器. */
class SaveAsMenuListener implements ToolItemClickListener
{
    final FLT_Module module;

    SaveAsMenuListener(FLT_Module module)
    {
        this.module = module;
    }

    @Override
    public void onItemClick(ToolItem item)
    {
        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_top_more_click_saveas");
        // Both events are logged before the dialog opens, so they count every click even if the
        // user later cancels.
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_FILE_SAVEAS");
        module.showSaveAsDialog();
    }
}
