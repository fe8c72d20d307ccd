/*
 * Handles the auto flip menu item. It records two analytics events and then starts flipping
 * through the module's start listener.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class MenuItemClickListener implements ToolItemClickListener {
    final AutoFlipModule owner;

    MenuItemClickListener(AutoFlipModule outer) {
        owner = outer;
    }

    @Override
    public void onItemClick(ToolItem item) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_ReadingMenu_Click_AutoPageTurn");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_AutoFlip");

        // Goes through the same path as any other start. FlipStartListener ignores the 9 and the
        // null.
        owner.propertyListener.onValueChanged(9, null);
    }
}
