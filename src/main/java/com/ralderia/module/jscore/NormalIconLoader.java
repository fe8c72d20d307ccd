/*
 * Loads a plugin's normal pin icon and stores it on the plugin. The loader resolves imagePath
 * against the plugin's registered path and maps it to the icon file. It then hands NormalIconDone
 * to the UI thread so the view repaints.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;

class NormalIconLoader implements Runnable {
    final PinPlugin pin;

    NormalIconLoader(PinPlugin pin) { this.pin = pin; }

    public void run() {
        JSC_ToolHandler.PluginInfo info = pin.toolHandler.getPlugin(pin.pluginName);
        String path = UiTaskRunner.resolvePath(pin.imagePath, info.path, false);
        path = UiTaskRunner.getIconPath(path);
        pin.normalIcon = UiTaskRunner.loadDrawable(path);
        AppContext.getInstance().getThreadManager().runOnUiThread(new NormalIconDone(this));
    }
}
