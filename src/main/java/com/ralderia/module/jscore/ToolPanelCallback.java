/*
 * Menu-item counterpart of ToolButtonClickListener: on click it selects the plugin's panel item if
 * one exists, then calls the button callback with the bound button and plugin ids.
 */
package com.ralderia.module.jscore;

import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ToolItem;

class ToolPanelCallback implements ToolItemClickListener {
    final JSC_ToolHandler handler;
    final JSC_ToolHandler.ToolButtonItem item;
    final JSC_ToolHandler.ToolButtonAction button;

    ToolPanelCallback(JSC_ToolHandler jsC_ToolHandler, JSC_ToolHandler.ToolButtonItem item,
                      JSC_ToolHandler.ToolButtonAction button) {
        this.handler = jsC_ToolHandler;
        this.item = item;
        this.button = button;
    }

    @Override
    public void onItemClick(ToolItem toolItem) {
        PluginPanelItem panelItem = handler.mPluginPanel.findItem(item.pluginId);
        if (panelItem != null)
            handler.mPluginPanel.selectItem(panelItem);

        handler.callToolButtonCallck(button.callback, item.buttonId, item.pluginId);
    }
}
