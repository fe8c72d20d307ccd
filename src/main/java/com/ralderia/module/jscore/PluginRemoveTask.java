/*
 * On a successful result, removes the plugin's entry from the tool handler's plugin panel and then
 * makes that plugin the active pin on the PinTool; a failed result changes nothing.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.SimpleCallback;

class PluginRemoveTask extends SimpleCallback<Void, Void, Void>
{
    final PluginRemoveListener listener;
    
    PluginRemoveTask(PluginRemoveListener pluginRemoveListener)
    {
        listener = pluginRemoveListener;
    }

    @Override
    public void onResult(boolean isSuccessed, Void input, Void data, Void ret)
    {
        if (!isSuccessed) {
            return;
        }

        PluginPanelItem panelItem = listener.host.toolHandler.mPluginPanel.findItem(listener.plugin.pluginName);
        // A panel with no item of that pluginName skips the removal, but setActivePin still runs.
        if (panelItem != null)
        {
            listener.host.toolHandler.mPluginPanel.removeItem(panelItem);
        }

        listener.host.setActivePin(listener.plugin);
    }
}
