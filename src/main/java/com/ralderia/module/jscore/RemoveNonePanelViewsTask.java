package com.ralderia.module.jscore;

/**
 * Posted task that drops HTML views not hosted in the plugin panel.
 */
class RemoveNonePanelViewsTask implements Runnable {
    final JSC_ToolHandler handler;

    RemoveNonePanelViewsTask(JSC_ToolHandler jsC_ToolHandler) {
        this.handler = jsC_ToolHandler;
    }

    @Override
    public void run() {
        // only remove all html view that not in the plugin panel
        handler.removeAllNonePanelHtmlViews();
    }
}
