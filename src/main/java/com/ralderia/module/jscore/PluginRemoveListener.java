/*
 * Turns a tool-item click into a PluginRemoveTask posted through UiTaskRunner, carrying the
 * PinTool and PinPlugin that the task later reads through this listener's fields.
 */
package com.ralderia.module.jscore;

import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

class PluginRemoveListener implements ToolItemClickListener
{
    final PinTool host;
    final PinPlugin plugin;

    PluginRemoveListener(PinTool rv_pinTool, PinPlugin pluginCallback)
    {
        host = rv_pinTool;
        plugin = pluginCallback;
    }

    @Override
    public void onItemClick(ToolItem item)
    {
        UiTaskRunner.post(new PluginRemoveTask(this));
    }
}
