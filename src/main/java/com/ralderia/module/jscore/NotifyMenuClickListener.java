package com.ralderia.module.jscore;

import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

/**
 * The notifications item of the more menu: its mark goes and the notifications show.
 */
class NotifyMenuClickListener implements ToolItemClickListener {
    final JSC_Module module;
    final NotificationChecker checker;

    NotifyMenuClickListener(JSC_Module module, NotificationChecker checker) {
        this.module = module;
        this.checker = checker;
    }

    @Override
    public void onItemClick(ToolItem item) {
        if (module.connectedMenuItem != null)
            module.connectedMenuItem.setHasNotification(false);
        checker.showNotifications();
    }
}
