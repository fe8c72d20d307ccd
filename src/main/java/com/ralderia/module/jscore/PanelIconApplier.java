/*
 * UI-thread step after PanelIconLoader: it sets the loaded icon and title on the panel item, then
 * refreshes the plugin panel's adapter so the list shows them.
 */
package com.ralderia.module.jscore;

import android.graphics.drawable.BitmapDrawable;

class PanelIconApplier implements Runnable {
    final PanelIconLoader parent;
    final BitmapDrawable icon;
    final String label;

    PanelIconApplier(PanelIconLoader loader, BitmapDrawable b, String s) {
        this.parent = loader;
        this.icon = b;
        this.label = s;
    }

    public void run() {
        this.parent.panel.setIcon(this.icon);
        this.parent.panel.setTitle(this.label);
        this.parent.parent.toolHandler.mPluginPanel.refreshAdapter();
    }
}
