/*
 * Passes a view id and a state to the plugin panel's setHtmlView once the module is initialised.
 * Requests that arrive earlier are dropped.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.logger.AppLogger;

class HtmlViewSetter implements Runnable {
    final JSC_ToolHandler toolHandler;
    final int viewId;
    final int state;

    HtmlViewSetter(JSC_ToolHandler h, int id, int state_) {
        this.toolHandler = h;
        this.viewId = id;
        this.state = state_;
    }

    public void run() {
        if (!this.toolHandler.mModuleInited)
            return;
        this.toolHandler.mPluginPanel.setHtmlView(this.viewId, this.state);
        AppLogger.debug("HTML", "--- ### load html view - setHtmlViewImp 222 ### --- " + this.state);
    }
}
