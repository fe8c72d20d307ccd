/*
 * Background step started by PluginPanelTask. It loads a registered panel's icon and title, then
 * posts them to PanelIconApplier on the UI thread.
 */
package com.ralderia.module.jscore;

import android.graphics.drawable.BitmapDrawable;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;

class PanelIconLoader implements Runnable {
    final PluginPanelTask parent;
    final PluginPanelItem panel;

    PanelIconLoader(PluginPanelTask parent, PluginPanelItem panelItem) {
        this.parent = parent;
        this.panel = panelItem;
    }

    public void run() {
        // The icon path is resolved from the same two arguments, in the same order, that
        // PluginPanelTask used for the panel's HTML path.
        String iconpath = UiTaskRunner.resolvePath(this.parent.pluginDir, this.parent.htmlName, false);
        BitmapDrawable icondrawable = UiTaskRunner.loadDrawable(UiTaskRunner.getIconPath(iconpath));
        // The title is looked up with htmlName as the string source and group as the key.
        String panelTitle = this.parent.toolHandler.mStringParser.getString(this.parent.htmlName, this.parent.group, null);
        AppLogger.debug("HTML", "--- ### load html view - registerPanelImp 222 ### --- " + this.parent.pluginName);
        AppContext.getInstance().getThreadManager().runOnUiThread(new PanelIconApplier(this, icondrawable, panelTitle));
    }
}
