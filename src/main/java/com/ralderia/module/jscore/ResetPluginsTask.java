/*
 * Runnable that empties the handler's plugin state: panel items, pin tools, HTML views, tool
 * buttons, extension tool buttons, plugin items and annotation content.
 */
package com.ralderia.module.jscore;

import com.ralderia.config.AppConfig;

class ResetPluginsTask implements Runnable {
    final JSC_ToolHandler handler;

    ResetPluginsTask(JSC_ToolHandler jsC_ToolHandler) {
        this.handler = jsC_ToolHandler;
    }

    @Override
    public void run() {
        handler.mPluginPanel.clearItems();
        handler.mPinToolMgr.releasePlugins();
        // mHtmlViewList is the only collection here cleared while holding its own monitor.
        synchronized (handler.mHtmlViewList) {
            handler.mHtmlViewList.clear();
        }
        handler.removeAllToolButtons();
        handler.removeAllExtToolButtons();
        handler.mPluginItems.clear();
        handler.mAnnotContentList.clear();
        // With the PDF viewer disabled, the HTML view base is moved up to the current counter
        // value.
        if (!AppConfig.pdfViewerEnabled)
            handler.mHtmlViewBase = handler.mHtmlViewCounter;
    }
}
