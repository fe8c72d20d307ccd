/*
 * Tool item click handler that first records a read-more event with StatisticManager and then
 * delegates to the wrapped click listener.
 */
package com.ralderia.module.jscore;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ToolItem;

class ReadMoreClickListener
    implements ToolItemClickListener
{
    final View.OnClickListener listener;
    final JSC_Module module;

    ReadMoreClickListener(JSC_Module parammodule, View.OnClickListener panelitem)
    {
        module = parammodule;
        listener = panelitem;
    }

    @Override
    public void onItemClick(ToolItem toolitem)
    {
       StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_CONNECT_NOTIFICATION");
        // The wrapped listener receives null instead of a View, so it must not rely on its view
        // argument.
        listener.onClick(null);
    }
}
