/*
 * On a successful result, removes the plugin's panel item if one is present, converts the picked
 * page-view point into PDF coordinates, and asks the PinTool to pre-create a pin for the plugin on
 * that page.
 */
package com.ralderia.module.jscore;

import android.graphics.PointF;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.PageView;

class PointPickTask extends SimpleCallback<Void, Void, Void>
{
    final PointF point;
    final PageView document;
    final PointPickListener outer;

    PointPickTask(PointPickListener pointPickListener, PointF pointF, PageView pageView)
    {
        outer = pointPickListener;
        point = pointF;
        document = pageView;
    }

    @Override
    public void onResult(boolean isSuccessed, Void input, Void data, Void ret)
    {
        if (!isSuccessed) {
            return;
        }

        PluginPanelItem panelItem = outer.host.toolHandler.mPluginPanel.findItem(outer.plugin.pluginName);
        if (panelItem != null)
        {
            outer.host.toolHandler.mPluginPanel.removeItem(panelItem);
        }

        // The copy, not the stored point, goes to the conversion, so any change made there leaves
        // the field with its page-view values.
        PointF pointF = new PointF(point.x, point.y);
        document.convertPageViewPtToPdfPt(pointF);

        // The page index comes from the same PageView that did the conversion, so page and
        // coordinates agree.
        outer.host.preCreatePin(outer.plugin.pluginName, document.getPageIndex(), pointF);
    }
}
