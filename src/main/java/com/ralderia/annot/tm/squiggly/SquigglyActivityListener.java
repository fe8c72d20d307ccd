/*
 * Routes activity events to the squiggly controller's tools. Key presses go to the squiggly tool
 * first and then to the poly-line tool. Configuration changes reach the squiggly tool only while
 * it is the active tool.
 */
package com.ralderia.annot.tm.squiggly;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

class SquigglyActivityListener extends AppLifecycleAdapter {
    final SquigglyController tool;

    SquigglyActivityListener(SquigglyController tool) {
        this.tool = tool;
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The short-circuit means the poly-line tool sees the key only when the squiggly tool did
        // not consume it.
        return this.tool.squigglyTool.onKeyDown(keyCode, event)
                || this.tool.polyLineTool.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == tool.squigglyTool) {
            tool.squigglyTool.onConfigurationChanged(newConfig);
        }
    }
}
