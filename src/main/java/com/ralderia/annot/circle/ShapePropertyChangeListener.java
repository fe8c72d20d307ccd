/*
 * Sends property bar changes for color, custom color, opacity and line width to circles and
 * squares. For each shape, a change goes to that shape's tool if it is the active tool. Otherwise
 * it goes to that shape's handler if it is the current annotation handler. In the handler case,
 * the change is also copied to the tool when property sync is enabled. Circle and square are
 * checked independently, one after the other, within a single call.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.util.DisplayUtil;
import com.ralderia.view.propertybar.PropertyBarActions;

class ShapePropertyChangeListener implements PropertyBarActions.PropertyListener
{
    final CircleAnnotModule owner;

    ShapePropertyChangeListener(CircleAnnotModule owner)
    {
        this.owner = owner;
    }

    @Override
    public void onIntChanged(long p, int v)
    {
        // 1: color, 128: custom color, 2: opacity
        if (p == 1L)
        {
            // For example, with the circle tool active and color v chosen, only
            // circleStyle.setColor(v) runs. With a circle annotation current instead, circleTool
            // gets v, and circleStyle gets v as well only if sync is on.
            if(owner.readerContext.getToolManager().getActiveTool() == owner.circleStyle)
            {
                owner.circleStyle.setColor(v);
            }else if(owner.readerContext.getToolManager().getCurrentAnnotHandler() == owner.circleTool)
            {
                owner.circleTool.setColor(v);
                // Sync makes the tool's style match the value just applied to the current
                // annotation.
                if (owner.appContext.getSettings().isPropertySyncEnabled()) owner.circleStyle.setColor(v);
            }

            if(owner.readerContext.getToolManager().getActiveTool() == owner.squareStyle)
            {
                owner.squareStyle.setColor(v);
            }else if(owner.readerContext.getToolManager().getCurrentAnnotHandler() == owner.squareTool)
            {
                owner.squareTool.setColor(v);
                if (owner.appContext.getSettings().isPropertySyncEnabled()) owner.squareStyle.setColor(v);
            }
        }
        else if (p == 128L)
        {
            // A custom color is also stored through DisplayUtil under the shape's key. This
            // happens only when the tool's style changes, either directly or through sync, so a
            // handler-only edit with sync off stores nothing.
            if(owner.readerContext.getToolManager().getActiveTool() == owner.circleStyle)
            {
                owner.circleStyle.setColor(v);
                DisplayUtil.putInt("CIRCLE","CUSTOMCOLOR",v);
            }
            else if(owner.readerContext.getToolManager().getCurrentAnnotHandler() == owner.circleTool)
            {
                owner.circleTool.setColor(v);
                if(owner.appContext.getSettings().isPropertySyncEnabled()){
                    owner.circleStyle.setColor(v);
                    DisplayUtil.putInt("CIRCLE","CUSTOMCOLOR",v);
                }
            }
            if(owner.readerContext.getToolManager().getActiveTool() == owner.squareStyle)
            {
                owner.squareStyle.setColor(v);
                DisplayUtil.putInt("SQUARE","CUSTOMCOLOR",v);
            }
            else if(owner.readerContext.getToolManager().getCurrentAnnotHandler() == owner.squareTool)
            {
                owner.squareTool.setColor(v);
                if(owner.appContext.getSettings().isPropertySyncEnabled()){
                    owner.squareStyle.setColor(v);
                    DisplayUtil.putInt("SQUARE","CUSTOMCOLOR",v);
                }
            }
        }
        else if (p == 2L)
        {
            // Opacity uses the same tool-then-handler order as color. v is passed on unchanged,
            // with no range check here; property ids other than 1, 128 and 2 fall through and are
            // ignored.
            if(owner.readerContext.getToolManager().getActiveTool() == owner.circleStyle)
            {
                owner.circleStyle.setOpacity(v);
            }else if(owner.readerContext.getToolManager().getCurrentAnnotHandler() == owner.circleTool)
            {
                owner.circleTool.setOpacity(v);
                if (owner.appContext.getSettings().isPropertySyncEnabled()) owner.circleStyle.setOpacity(v);
            }
            if(owner.readerContext.getToolManager().getActiveTool() == owner.squareStyle)
            {
                owner.squareStyle.setOpacity(v);
            }else if(owner.readerContext.getToolManager().getCurrentAnnotHandler() == owner.squareTool)
            {
                owner.squareTool.setOpacity(v);
                if (owner.appContext.getSettings().isPropertySyncEnabled()) owner.squareStyle.setOpacity(v);
            }
        }
    }

    @Override
    public void onFloatChanged(long p, float v)
    {
        // 4: line width
        if (p == 4L)
        {
            // The float line width is routed exactly like the integer properties, including the
            // sync copy to the tool.
            if(owner.readerContext.getToolManager().getActiveTool() == owner.circleStyle)
            {
                owner.circleStyle.setLineWidth(v);
            }else if(owner.readerContext.getToolManager().getCurrentAnnotHandler() == owner.circleTool)
            {
                owner.circleTool.setLineWidth(v);
                if (owner.appContext.getSettings().isPropertySyncEnabled()) owner.circleStyle.setLineWidth(v);
            }
            if(owner.readerContext.getToolManager().getActiveTool() == owner.squareStyle)
            {
                owner.squareStyle.setLineWidth(v);
            }else if(owner.readerContext.getToolManager().getCurrentAnnotHandler() == owner.squareTool)
            {
                owner.squareTool.setLineWidth(v);
                if (owner.appContext.getSettings().isPropertySyncEnabled()) owner.squareStyle.setLineWidth(v);
            }
        }
    }

    /**
     * String property changes are ignored for both shapes.
     */
    @Override
    public void onStringChanged(long p, String v)
    {
    }
}
