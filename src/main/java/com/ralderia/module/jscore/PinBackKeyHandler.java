/*
 * Consumes the Back key while the pin tool is the active tool. It leaves the tool and sets the
 * reader state to 1. With an empty plugin list the loop body never runs, so the key is passed on.
 */
package com.ralderia.module.jscore;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleAdapter;

class PinBackKeyHandler extends AppLifecycleAdapter {
    private final PinTool tool;

    PinBackKeyHandler(PinTool tool) { this.tool = tool; }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for(int n = 0; n < tool.plugins.size(); n++) {
                if (tool.reader.getToolManager().getActiveTool() == tool) {
                    tool.reader.getToolManager().setActiveTool(null);
                    tool.reader.setState(1);
                    return true;
                }
            }
        }
        return false;
    }
}
