package com.ralderia.module.jscore;

import com.ralderia.app.AppContext;

/**
 * Loads the selected icon, then has the UI thread redraw so the current pin shows it.
 */
class SelectedIconLoader implements Runnable {
    final PinPlugin pin;

    SelectedIconLoader(PinPlugin pin) { this.pin = pin; }

    public void run() {
        JSC_ToolHandler.PluginInfo info = pin.toolHandler.getPlugin(pin.pluginName);
        String path = CpdfAnnotUtil.buildIconPath(pin.imagePath, info.path, false);
        path = CpdfAnnotUtil.toSelectedIcon(path);
        pin.selectedIcon = CpdfAnnotUtil.loadDrawable(path);
        AppContext.getInstance().getThreadManager().runOnUiThread(new SelectedIconDone(this));
    }
}
