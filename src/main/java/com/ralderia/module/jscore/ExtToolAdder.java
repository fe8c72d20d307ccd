/*
 * UI-thread step that follows ExtToolsLoader: it takes the texts and icons the loader prepared and
 * registers each described button in the tool handler's extension toolbar groups. The lists are
 * read in parallel by index, so entry i of the loader's ids, paths and priorities matches entry i
 * of texts, normalIcons and pressedIcons. Groups are created on demand, and buttons already
 * present are skipped.
 */
package com.ralderia.module.jscore;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

class ExtToolAdder implements Runnable {
    final ExtToolsLoader parent;
    final ArrayList texts;
    final ArrayList normalIcons;
    final ArrayList pressedIcons;

    ExtToolAdder(ExtToolsLoader loader_, ArrayList t, ArrayList n, ArrayList p) {
        this.parent = loader_;
        this.texts = t;
        this.normalIcons = n;
        this.pressedIcons = p;
    }

    public void run() {
        // Results that arrive before the module is initialised are dropped.
        if (!this.parent.toolHandler.mModuleInited)
            return;

        for (int i = 0; i < this.parent.buttonIds.size(); i++) {
            String groupid = (String) this.parent.groupIds.get(i);
            JSC_ToolHandler.ToolButtonGroup tmp = this.parent.toolHandler.getExtToolButtonGroup(groupid);
            // A missing group is created, and the shared group list is changed only inside a
            // synchronized block on the list itself.
            if (tmp == null) {
                tmp = this.parent.toolHandler.new ToolButtonGroup();
                tmp.groupId = groupid;
                synchronized (this.parent.toolHandler.mExtToolButtonGroupList) {
                    this.parent.toolHandler.mExtToolButtonGroupList.add(tmp);
                }
            }
            JSC_ToolHandler.ToolButton tbtn = tmp.findButton((String) this.parent.buttonIds.get(i));
            // A button with the same id already in the group is left unchanged, so repeating a
            // load does not duplicate buttons.
            if (tbtn == null) {
                tbtn = this.parent.toolHandler.new ToolButton();
                tbtn.pluginId = (String) this.parent.pluginIds.get(i);
                tbtn.buttonId = (String) this.parent.buttonIds.get(i);
                String toolsHtmlDir = this.parent.toolHandler.getPlugin((String) this.parent.pluginIds.get(i)).baseDir;
                tbtn.text = (String) this.texts.get(i);
                tbtn.priority = (Integer) this.parent.priorities.get(i);
                tbtn.htmlPath = UiTaskRunner.resolvePath((String) this.parent.htmlPaths.get(i), toolsHtmlDir, false);
                tbtn.icon = (BitmapDrawable) this.normalIcons.get(i);
                tbtn.pressedIcon = (BitmapDrawable) this.pressedIcons.get(i);
                // Both icons go through prepareDrawable before the button is attached.
                UiTaskRunner.prepareDrawable(tbtn.icon);
                UiTaskRunner.prepareDrawable(tbtn.pressedIcon);
                // The button reaches the extension toolbar only if the group accepted it.
                if (tmp.addButton(tbtn)) {
                    this.parent.toolHandler.addButtonToExtToolbar(tmp, tbtn);
                }
            }
        }
    }
}
