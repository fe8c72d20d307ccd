package com.ralderia.annot.ink;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.doc.DocSelection;

// Activity event listener for the ink session
// Handles back key to deselect the eraser tool and config changes
class InkActivityListener implements AppLifecycleListener {

    final InkModule tool;

    InkActivityListener(InkModule p) {
        tool = p;
    }

    @Override
    public void onStart(Activity act) {
    }

    @Override
    public boolean onKeyDown(Activity act, int keyCode, KeyEvent key) {
        // A repeat count of 0 reacts only to the first press, not to auto-repeat.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (key.getRepeatCount() == 0)) {
            // Back key deselects the eraser tool if currently active
            DocSelection sel = tool.host.getToolManager().getActiveTool();
            // Consumes the key only when the eraser is the current tool. Otherwise the back key
            // falls through to other handlers.
            if (sel == tool.eraser) {
                tool.host.getToolManager().setActiveTool((DocSelection) null);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Activity act, Configuration config) {
        if (tool.host.getToolManager().getActiveTool() == tool.eraser) {
            EraserToolHandler e = tool.eraser;
        }
    }
}
