/*
 * Loads a plugin's selected pin icon and stores it on the plugin. The loader resolves imagePath
 * against the plugin's registered path and maps it to the pressed-icon file. It then hands
 * SelectedIconDone to the UI thread to repaint.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;

class SelectedIconLoader implements Runnable {
    final PinPlugin pin;

    SelectedIconLoader(PinPlugin pin) { this.pin = pin; }

    public void run() {
        JSC_ToolHandler.PluginInfo info = pin.toolHandler.getPlugin(pin.pluginName);
        String path = UiTaskRunner.resolvePath(pin.imagePath, info.path, false);
        path = UiTaskRunner.getPressedIconPath(path);
        pin.selectedIcon = UiTaskRunner.loadDrawable(path);
        AppContext.getInstance().getThreadManager().runOnUiThread(new SelectedIconDone(this));
    }
}
