package com.ralderia.module.jscore;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;

class PinToolRegistrar implements Runnable {
    final PinToolLoader parent;
    final ArrayList pressedIcons;
    final ArrayList icons;
    final String label;

    PinToolRegistrar(PinToolLoader p, ArrayList pressed, ArrayList i, String lbl) {
        this.parent = p;
        this.pressedIcons = pressed;
        this.icons = i;
        this.label = lbl;
    }

    /**
     * Skipped once the module is no longer initialized.
     */
    public void run() {
        if (!this.parent.toolHandler.mModuleInited)
            return;

        StateListDrawable sld = new StateListDrawable();
        Drawable pressed = (Drawable) this.pressedIcons.get(0);
        // The pressed icon goes under the pressed state; the normal icon goes under the empty state set, so it shows in
        // every other state. A null icon leaves its state out.
        Drawable bt4 = (Drawable) this.icons.get(0);
        if (pressed != null) {
            sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (bt4 != null) {
            sld.addState(new int[0], bt4);
        }
        this.parent.toolHandler.mPinToolMgr.addPlugin("Connect", this.parent.position.intValue(), this.parent.toolId, this.label, this.parent.htmlPath, sld, this.parent.group);
    }
}
