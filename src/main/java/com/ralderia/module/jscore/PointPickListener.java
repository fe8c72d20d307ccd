/*
 * Forwards each handle move from the text-select tool, with its point and page view, to a
 * PointPickTask posted through UiTaskRunner; the int argument is not passed on.
 */
package com.ralderia.module.jscore;

import android.graphics.PointF;

import com.ralderia.doc.PageView;
import com.ralderia.module.textselect.TextSelectTool;

class PointPickListener implements TextSelectTool.SelectCallback
{

    final PinTool host;
    final PinPlugin plugin;

    PointPickListener(PinTool rv_pinTool, PinPlugin pluginCallback)
    {
        host = rv_pinTool;
        plugin = pluginCallback;
    }

    @Override
    public void onHandleMoved(int pageIndex, PageView pageView, PointF point)
    {
        UiTaskRunner.post(new PointPickTask(this, point, pageView));
    }
}
