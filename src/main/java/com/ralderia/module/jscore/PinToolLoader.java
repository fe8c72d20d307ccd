/*
 * Background step that loads the normal icon, the pressed icon and the label for one pin tool of a
 * plugin. It then posts them, with this loader, to PinToolRegistrar on the UI thread. Icon paths
 * are resolved against the plugin's base directory, and the label comes from the plugin's strings
 * by text key.
 */
package com.ralderia.module.jscore;

import android.graphics.drawable.BitmapDrawable;

import com.ralderia.app.AppContext;

import java.util.ArrayList;

class PinToolLoader implements Runnable {
    final JSC_ToolHandler toolHandler;
    final String pluginName;
    final String htmlPath;
    final String textKey;
    final Integer position;
    final String toolId;
    final String group;

    PinToolLoader(JSC_ToolHandler h, String name, String html_path, String text_key, Integer pos, String toolid, String grp) {
        this.toolHandler = h;
        this.pluginName = name;
        this.htmlPath = html_path;
        this.textKey = text_key;
        this.position = pos;
        this.toolId = toolid;
        this.group = grp;
    }

    public void run() {
        // The icons go into one-element lists because the registrar reads entry 0 of each.
        ArrayList icons = new ArrayList();
        ArrayList pressedIcons = new ArrayList();
        String tmp = this.toolHandler.getPlugin(this.pluginName).baseDir;
        String icon_url = UiTaskRunner.resolvePath(this.htmlPath, tmp, false);
        String icon_url_press = UiTaskRunner.getPressedIconPath(icon_url);
        BitmapDrawable d1 = UiTaskRunner.loadDrawable(UiTaskRunner.getIconPath(icon_url));
        icons.add(d1);
        BitmapDrawable dp2 = UiTaskRunner.loadDrawable(icon_url_press);
        pressedIcons.add(dp2);
        // The base directory is fetched again and then replaced by the label string, so tmp ends
        // up holding the label passed to the registrar.
        tmp = this.toolHandler.getPlugin(this.pluginName).baseDir;
        tmp = this.toolHandler.mStringParser.getString(tmp, this.textKey, null);

        // The registrar's constructor takes the pressed list before the normal list.
        AppContext.getInstance().getThreadManager().runOnUiThread(new PinToolRegistrar(this, pressedIcons, icons, tmp));
    }
}
