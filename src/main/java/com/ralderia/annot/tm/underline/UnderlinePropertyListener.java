/*
 * Applies property-bar edits of color, width and custom color to whichever of handler.tool or
 * handler.polyTool is currently active. When polyTool is active, the text tool's style follows
 * only if property sync is enabled in settings. Updating the text tool means rewriting
 * handler.color or handler.width, pushing both through setStyle, and refreshing handler.selector.
 * If a toolbar slot is selected, the value is also copied into that slot's item and
 * callback.onOpen is called. With neither tool active, the edit is ignored.
 */
package com.ralderia.annot.tm.underline;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.view.propertybar.PropertyBarActions;

class UnderlinePropertyListener implements PropertyBarActions.PropertyListener
{
    final UnderlineController handler;

    UnderlinePropertyListener(UnderlineController handler)
    {
        this.handler = handler;
    }

    @Override
    public void onIntChanged(long property, int value)
    {
        // color
        if (property == 1L)
        {

            // The target is chosen by identity of the active tool. handler.color is assigned
            // before setStyle because setStyle is always given the stored color and width
            // together.
            if (AppContext
                    .getInstance()
                    .getReaderContext()
                    .getToolManager()
                    .getActiveTool() == handler.tool)
            {
                handler.color = value;
                handler.tool.setStyle(handler.color, handler.width);
                handler.selector.refresh(null);
                // selectedSlot is non-null only while a custom toolbar slot is selected by
                // UnderlineSelectionListener, so the edit is then written into that slot's item as
                // well.
                if (handler.selectedSlot != null)
                {
                    handler.selectedSlot.item.color = value;
                    handler.callback.onOpen();
                }

            }
            else if (AppContext.getInstance().getReaderContext().getToolManager()
                    .getActiveTool() == handler.polyTool)
            {
                // polyTool keeps its own color. handler.color and the text tool's style stay as
                // they were unless sync is enabled.
                handler.polyTool.setColor(value);
                if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
                    // change the style of underline tool
                    handler.color = value;
                    handler.tool.setStyle(handler.color, handler.width);
                    handler.selector.refresh(null);
                    if (handler.selectedSlot != null) {
                        handler.selectedSlot.item.color = value;
                        handler.callback.onOpen();
                    }

                }
            }

        }
        // width
        else if (property == 2L)
        {
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == handler.tool)
            {
                // The raw bar value is converted with AnnotUtil.toLineWidth, and the converted
                // width is what gets stored in both handler.width and the slot item.
                handler.width = AnnotUtil.toLineWidth(value);
                handler.tool.setStyle(handler.color, handler.width);
                handler.selector.refresh(null);
                if (handler.selectedSlot != null)
                {
                    handler.selectedSlot.item.lineWidth = handler.width;
                    handler.callback.onOpen();
                }

            }
            else if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == handler.polyTool)
            {
                // polyTool receives the converted width directly; toLineWidth is called again
                // below for the text tool rather than reusing this result.
                handler.polyTool.setWidth(AnnotUtil.toLineWidth(value));
                if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
                    handler.width = AnnotUtil.toLineWidth(value);
                    handler.tool.setStyle(handler.color, handler.width);
                    handler.selector.refresh(null);
                    if (handler.selectedSlot != null)
                    {
                        handler.selectedSlot.item.lineWidth = handler.width;
                        handler.callback.onOpen();
                    }
                }
            }

        }
        // custom color
        else if (property == 128L)
        {
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == handler.tool)
            {
                handler.color = value;
                handler.tool.setStyle(handler.color, handler.width);
                handler.selector.refresh(null);
                // Unlike the plain color branch, a custom color with no slot selected is stored
                // through DisplayUtil.putInt under the Underline/CUSTOMCOLOR key. With a slot
                // selected it goes only into the slot item, not under that key.
                if (handler.selectedSlot == null)
                {
                    DisplayUtil.putInt("Underline", "CUSTOMCOLOR", value);
                }
                else
                {
                    handler.selectedSlot.item.color = value;
                    handler.callback.onOpen();
                }
            }
            else if (AppContext.getInstance().getReaderContext().getToolManager()
                    .getActiveTool() == handler.polyTool)
            {
                handler.polyTool.setColor(value);
                // The same sync rule applies here: the text tool's style and the stored custom
                // color change only when sync is enabled.
                if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
                    handler.color = value;
                    handler.tool.setStyle(handler.color, handler.width);
                    handler.selector.refresh(null);
                    if (handler.selectedSlot == null)
                    {
                        DisplayUtil.putInt("Underline", "CUSTOMCOLOR", value);
                    } else {
                        handler.selectedSlot.item.color = value;
                        handler.callback.onOpen();
                    }
                }
            }

        }
    }

    /**
     * Float and string properties are accepted but have no effect on either underline tool.
     */
    @Override
    public void onFloatChanged(long property, float value)
    {

    }

    @Override
    public void onStringChanged(long property, String value)
    {

    }
}
