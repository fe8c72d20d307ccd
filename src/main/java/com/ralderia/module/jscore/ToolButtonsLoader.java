/*
 * Background step that loads icons and labels for a batch of more-menu tool buttons, then hands
 * them to ToolButtonAdder on the UI thread. The constructor's lists are parallel: index i of each
 * describes one button. Icons are resolved against the owning plugin's base directory, giving a
 * normal and a pressed drawable per entry. Each label is looked up by text key in that plugin's
 * strings.
 */
package com.ralderia.module.jscore;

import android.graphics.drawable.BitmapDrawable;

import com.ralderia.app.AppContext;

import java.util.ArrayList;

class ToolButtonsLoader implements Runnable {
    final JSC_ToolHandler toolHandler;
    final ArrayList htmlPaths;
    final ArrayList pluginIds;
    final ArrayList buttonIds;
    final ArrayList textKeys;
    final ArrayList groupIds;
    final ArrayList priorities;

    ToolButtonsLoader(JSC_ToolHandler h, ArrayList html_paths, ArrayList plugins, ArrayList btns, ArrayList text_keys, ArrayList group_ids, ArrayList priories) {
        this.toolHandler = h;
        this.htmlPaths = html_paths;
        this.pluginIds = plugins;
        this.buttonIds = btns;
        this.textKeys = text_keys;
        this.groupIds = group_ids;
        this.priorities = priories;
    }

    public void run() {
        ArrayList urls = new ArrayList();
        ArrayList urls_press = new ArrayList();
        String icon_url;
        String icon_url_press;
        // The icon loop runs over htmlPaths and the text loop over buttonIds, while the adder
        // indexes every list by buttonIds, so all the lists must have the same length.
        for (int i = 0; i < this.htmlPaths.size(); i++) {
            String toolHostDir = this.toolHandler.getPlugin((String) this.pluginIds.get(i)).baseDir;
            icon_url = UiTaskRunner.resolvePath((String) this.htmlPaths.get(i), toolHostDir, false);
            icon_url_press = UiTaskRunner.getPressedIconPath(icon_url);
            // The normal path comes from getIconPath and the pressed one from getPressedIconPath.
            // Both results are appended unconditionally, so positions stay aligned with the id
            // lists.
            BitmapDrawable d = UiTaskRunner.loadDrawable(UiTaskRunner.getIconPath(icon_url));
            urls.add(d);
            BitmapDrawable dp = UiTaskRunner.loadDrawable(icon_url_press);
            urls_press.add(dp);
        }

        ArrayList texts = new ArrayList();
        for (int i = 0; i < this.buttonIds.size(); i++) {
            String tip_key = (String) this.textKeys.get(i);
            String toolHostDir = this.toolHandler.getPlugin((String) this.pluginIds.get(i)).baseDir;
            String tip = this.toolHandler.mStringParser.getString(toolHostDir, tip_key, null);
            texts.add(tip);
        }
        // Views may change only on the UI thread, so creating the menu entries is posted there.
        AppContext.getInstance().getThreadManager().runOnUiThread(new ToolButtonAdder(this, texts, urls, urls_press));
    }
}
