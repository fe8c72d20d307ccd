/*
 * Reacts to each handle move from the text-select tool by asking the PinTool to update the
 * visibility state of this plugin's pin for the handle entry stored at construction.
 */
package com.ralderia.module.jscore;

import android.graphics.PointF;

import com.ralderia.doc.PageView;
import com.ralderia.module.textselect.TextSelectTool;

class PointActionListener implements TextSelectTool.SelectCallback
{
    final PinTool host;
    final PinPlugin plugin;
    final TextSelectTool.HandleEntry action;

    PointActionListener(PinTool rv_pinTool, PinPlugin pluginCallback, TextSelectTool.HandleEntry handleEntry)
    {
        host = rv_pinTool;
        plugin = pluginCallback;
        action = handleEntry;
    }

    @Override
    public void onHandleMoved(int moveState, PageView pageView, PointF point)
    {
        // The move state, page view and point are ignored, and null is passed as the third
        // argument.
        host.setPinVisibleState(plugin.pluginName, action, null);
    }
}
