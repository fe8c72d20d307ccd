/*
 * Builds an HtmlPanelView for a plugin's HTML file and registers it with the tool handler under
 * the given view id. It needs the module to be initialised, an activity attached to the document
 * view and a known plugin; otherwise it returns without creating a view.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.logger.AppLogger;

class HtmlViewLoader implements Runnable {
    final JSC_ToolHandler toolHandler;
    final String pluginName;
    final String fileName;
    final int viewId;

    HtmlViewLoader(JSC_ToolHandler h, String name, String file, int viewid) {
        this.toolHandler = h;
        this.pluginName = name;
        this.fileName = file;
        this.viewId = viewid;

    }

    public void run() {
        if (!this.toolHandler.mModuleInited)
            return;
        if (this.toolHandler.mRead.getDocView().getAttachedActivity() == null)
            return;
        JSC_ToolHandler.PluginInfo curplug = this.toolHandler.getPlugin(this.pluginName);
        if (curplug == null)
            return;
        String pubdir = curplug.baseDir;
        // The file name is resolved against the plugin's base directory to give the page path
        // stored on the view.
        String html = UiTaskRunner.resolvePath(this.fileName, pubdir, true);

        HtmlPanelView hpw = new HtmlPanelView(this.toolHandler.mRead.getDocView().getAttachedActivity());

        hpw.viewId = this.viewId;
        hpw.pluginName = this.pluginName;
        hpw.htmlPath = html;

        // The JavaScript bridge is exposed to the page under the name external, bound to this
        // view.
        hpw.addJavascriptInterface(this.toolHandler.new JSC_JavaScriptInterface(hpw), "external");
        this.toolHandler.addHtmlView(hpw);
        AppLogger.debug("HTML", "--- ### load html view - loadHtmlViewImp 222 ### --- " + this.pluginName);
    }
}
