/*
 * Click handler for a plugin tool button. It first selects the button's plugin in the plugin panel
 * when the panel has an item for it, then invokes the button's callback with the button and plugin
 * ids.
 */
package com.ralderia.module.jscore;

import android.view.View;

class ToolButtonClickListener implements View.OnClickListener {
    final JSC_ToolHandler handler;
    final JSC_ToolHandler.ToolButtonItem item;
    final JSC_ToolHandler.ToolButtonAction button;

    ToolButtonClickListener(JSC_ToolHandler jsC_ToolHandler, JSC_ToolHandler.ToolButtonItem item,
                            JSC_ToolHandler.ToolButtonAction button) {
        this.handler = jsC_ToolHandler;
        this.item = item;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        PluginPanelItem panelItem = handler.mPluginPanel.findItem(item.pluginId);
        if (panelItem != null)
            handler.mPluginPanel.selectItem(panelItem);

        // The callback runs even when no panel item matched.
        handler.callToolButtonCallck(button.callback, item.buttonId, item.pluginId);
    }
}
