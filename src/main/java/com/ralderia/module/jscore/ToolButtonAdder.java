/*
 * UI-thread step that follows ToolButtonsLoader. Using the texts and icons the loader prepared, it
 * registers each described button in the tool handler's tool button groups and adds newly accepted
 * buttons to the more menu. All the lists are read in parallel by index over the loader's
 * buttonIds.
 */
package com.ralderia.module.jscore;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

class ToolButtonAdder implements Runnable {
    final ToolButtonsLoader parent;
    final ArrayList texts;
    final ArrayList normalIcons;
    final ArrayList pressedIcons;

    ToolButtonAdder(ToolButtonsLoader loader, ArrayList t, ArrayList urls, ArrayList urls_press) {
        this.parent = loader;
        this.texts = t;
        this.normalIcons = urls;
        this.pressedIcons = urls_press;

    }

    public void run() {
        // Nothing is added before the module is initialised.
        if (!this.parent.toolHandler.mModuleInited)
            return;

        for (int i = 0; i < this.parent.buttonIds.size(); i++) {
            String groupid = (String) this.parent.groupIds.get(i);
            JSC_ToolHandler.ToolButtonGroup tmp = this.parent.toolHandler.getToolButtonGroup(groupid);
            // A missing group is created and appended while holding the lock on
            // mToolButtonGroupList.
            if (tmp == null) {
                tmp = this.parent.toolHandler.new ToolButtonGroup();
                tmp.groupId = groupid;
                synchronized (this.parent.toolHandler.mToolButtonGroupList) {
                    this.parent.toolHandler.mToolButtonGroupList.add(tmp);
                }
            }
            JSC_ToolHandler.ToolButton tbtn = tmp.findButton((String) this.parent.buttonIds.get(i));
            // A button whose id already exists in the group is left alone, so repeated loads add
            // nothing twice.
            if (tbtn == null) {
                tbtn = this.parent.toolHandler.new ToolButton();
                tbtn.pluginId = (String) this.parent.pluginIds.get(i);
                tbtn.buttonId = (String) this.parent.buttonIds.get(i);
                String toolsHtmlDir = this.parent.toolHandler.getPlugin((String) this.parent.pluginIds.get(i)).baseDir;
                tbtn.text = (String) this.texts.get(i);
                tbtn.priority = (Integer) this.parent.priorities.get(i);
                // The stored path is the button's path resolved against its plugin's base
                // directory, the same resolution the loader used to find its icons.
                tbtn.htmlPath = UiTaskRunner.resolvePath((String) this.parent.htmlPaths.get(i), toolsHtmlDir, false);
                tbtn.icon = (BitmapDrawable) this.normalIcons.get(i);
                tbtn.pressedIcon = (BitmapDrawable) this.pressedIcons.get(i);
                // The menu entry is added only when the group accepts the button.
                if (tmp.addButton(tbtn)) {
                    this.parent.toolHandler.addButtonToMoreMenu(tmp, tbtn);
                }
            }
        }
    }
}
