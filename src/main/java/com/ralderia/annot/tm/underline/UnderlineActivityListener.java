/*
 * Forwards activity events to the underline tools held by the shared UnderlineController. Key
 * presses go to the text tool first and then to the poly tool. Configuration changes reach the
 * text tool only while it is the active tool.
 */
package com.ralderia.annot.tm.underline;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppLifecycleAdapter;

class UnderlineActivityListener extends AppLifecycleAdapter
{
    final UnderlineController handler;

    UnderlineActivityListener(UnderlineController handler)
    {
        this.handler = handler;
    }

    @Override
    public boolean onKeyDown(final Activity act, final int keyCode, final KeyEvent event)
    {
        // The || short-circuits, so polyTool only sees the key when tool returns false, and the
        // event counts as handled if either tool consumes it.
        return handler.tool.onKeyDown(keyCode, event) ||
                handler.polyTool.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(final Activity act, Configuration newConfig)
    {
        if (AppContext.getInstance()
                .getReaderContext()
                .getToolManager()
                .getActiveTool() == handler.tool)
        {
            handler.tool.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onPause(Activity activity)
    {//do nothing now
    }

}
