/*
 * Registers a panel with the plugin panel and starts background loading of its icon and title. The
 * registered item goes to PanelIconLoader, which reads this task's directory, HTML name, group and
 * plugin name. For the inline plugin it also stores the panel id in the default preferences.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.PrefSections;
import com.ralderia.app.util.StringUtil2;

import java.util.ArrayList;

class PluginPanelTask implements Runnable {
    final JSC_ToolHandler toolHandler;
    final String pluginName;
    final String pluginDir;
    final String htmlName;
    final int panelType;
    final String panelTitle;
    final ArrayList args;
    final Integer panelId;
    final String group;

    PluginPanelTask(JSC_ToolHandler h, String name, String dir, String html, int type, String title, ArrayList arr, Integer panelid, String sgroup) {
        this.toolHandler = h;
        this.pluginName = name;
        this.pluginDir = dir;
        this.htmlName = html;
        this.panelType = type;
        this.panelTitle = title;
        this.args = arr;
        this.panelId = panelid;
        this.group = sgroup;
    }

    public void run() {
        // It returns early when the module is not initialised or the plugin is unknown, so no
        // panel is registered.
        if (!this.toolHandler.mModuleInited)
            return;
        if (this.toolHandler.getPlugin(this.pluginName) == null)
            return;
        String htmlpath = UiTaskRunner.resolvePath(this.pluginDir, this.htmlName, false);
        PluginPanelItem panelitem = this.toolHandler.mPluginPanel.registerPanel(this.pluginName, this.panelType, "", this.panelTitle, htmlpath, null, this.args, this.panelId.intValue());
        // Icon and string loading is handed to the thread manager's execute, so registration does
        // not wait for it. The item gets its icon and title when PanelIconApplier runs.
        AppContext.getInstance().getThreadManager().execute(new PanelIconLoader(this, panelitem));
        // The panel id is widened to a long for putLong under PLUGIN_INLINE_FREQUENCY_KEY.
        if (StringUtil2.isEqual(this.pluginName, this.toolHandler.INLINE_PLUGIN_NAME))
            AppContext.getInstance().getPreferences().putLong(PrefSections.DEFAULT, this.toolHandler.PLUGIN_INLINE_FREQUENCY_KEY, this.panelId.intValue());
    }
}
