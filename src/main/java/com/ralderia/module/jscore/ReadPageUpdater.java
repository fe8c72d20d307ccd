/*
 * Once the module is initialised, either activates a plugin panel page asynchronously or closes
 * the main frame's mode dialog.
 */
package com.ralderia.module.jscore;

class ReadPageUpdater implements Runnable {
    final JSC_ToolHandler toolHandler;
    final int mode;
    final int page;

    ReadPageUpdater(JSC_ToolHandler h, int mode, int page) {
        this.toolHandler = h;
        this.mode = mode;
        this.page = page;
    }

    public void run() {
        if (!this.toolHandler.mModuleInited)
            return;
        // Any non-zero mode activates the page; zero dismisses the dialog and ignores page.
        if (this.mode != 0) {
            this.toolHandler.mPluginPanel.activatePanelAsync(this.page);
        } else {
            this.toolHandler.mRead.getMainFrame().dismissModeDialog();
        }
    }
}
