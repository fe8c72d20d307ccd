/*
 * Shows or hides the plugin panel with the given id once the module is initialised. Any non-zero
 * visible value means shown, and zero means hidden.
 */
package com.ralderia.module.jscore;

class PanelVisibilityUpdater implements Runnable {
    final JSC_ToolHandler toolHandler;
    final int id;
    final int visible;

    PanelVisibilityUpdater(JSC_ToolHandler h, int id_, int visible_) {
        this.toolHandler = h;
        this.id = id_;
        this.visible = visible_;
    }

    public void run() {
        if (!this.toolHandler.mModuleInited)
            return;
        this.toolHandler.mPluginPanel.setPanelVisible(this.id, this.visible != 0);
    }
}
