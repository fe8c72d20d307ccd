/*
 * Forwards each page-change notification unchanged to the handler's plugin manager, so plugins
 * receive the new page index.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.event.PageEventListener;

class ToolPageListener implements PageEventListener {
    final JSC_ToolHandler handler;

    ToolPageListener(JSC_ToolHandler jsC_ToolHandler) {
        this.handler = jsC_ToolHandler;
    }

    @Override
    public void onPageChanged(int pageIndex) {
        handler.mPluginMgr.onPageChanged(pageIndex);
    }
}
