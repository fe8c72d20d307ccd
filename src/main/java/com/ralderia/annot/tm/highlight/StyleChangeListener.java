/*
 * Applies property-bar edits to the highlight style. Property 1 sets the color, 2 the opacity
 * (converted from the bar's 0-100 scale to 0-255), and 128 the color while also recording it as
 * the custom color. Each change goes to the highlight tool when it is the active tool; otherwise,
 * when the annot handler is current, to that handler, and to the tool as well only if property
 * sync is on. A tool-side change updates the controller's fields, repaints through highlightTool,
 * persists through styleSaver, and writes into the selected slot's item if there is one.
 */
package com.ralderia.annot.tm.highlight;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.view.propertybar.PropertyBarActions;

class StyleChangeListener implements PropertyBarActions.PropertyListener {
    final HighlightController tool;

    StyleChangeListener(HighlightController tool) {
        this.tool = tool;
    }

    /**
     * Float changes are ignored.
     */
    public void onFloatChanged(long property, float value) {

    }

    /**
     * Properties other than 1, 2 and 128 are ignored. The active tool is checked first, so while
     * the highlight tool is active the annot handler is never updated.
     */
    public void onIntChanged(long property, int value) {
        if (property == 1L) {
            // Only the tool's own style changes here; the annot handler is left alone.
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == tool.highlightTool) {
                tool.color = value;
                tool.highlightTool.setColorAndOpacity(tool.color, tool.opacity);
                // Saving right away keeps the stored style in step, so the next loadStyle reads
                // the new color.
                tool.styleSaver.onActivityEvent(null);
                if (tool.selectedSlot != null) {
                    tool.selectedSlot.item.color = value;

                    // callback is set whenever selectedSlot is: the read listeners assign and
                    // clear both together.
                    tool.callback.onOpen();
                }
            } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == tool.annotHandler) {
                tool.annotHandler.setColor(value);
                // Without property sync, the selected annotation changes but the tool's style for
                // new highlights stays as it was.
                if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
                    tool.color = value;
                    tool.highlightTool.setColorAndOpacity(tool.color, tool.opacity);
                    tool.styleSaver.onActivityEvent(null);
                    if (tool.selectedSlot != null) {
                        tool.selectedSlot.item.color = value;

                        tool.callback.onOpen();
                    }
                }
            }
        } else if (property == 2L) {
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == tool.highlightTool) {
                // Stored as 0-255, matching what refreshPropertyBar converts back to 0-100.
                tool.opacity = AnnotUtil.opacity100To255(value);
                tool.highlightTool.setColorAndOpacity(tool.color, tool.opacity);
                tool.styleSaver.onActivityEvent(null);
                if (tool.selectedSlot != null) {
                    tool.selectedSlot.item.opacity = AnnotUtil.opacity100To255(value);

                    tool.callback.onOpen();
                }
            } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == tool.annotHandler) {
                // The handler gets the same converted 0-255 value the tool would store.
                tool.annotHandler.setOpacity(AnnotUtil.opacity100To255(value));
                if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
                    tool.opacity = AnnotUtil.opacity100To255(value);
                    tool.highlightTool.setColorAndOpacity(tool.color, tool.opacity);
                    tool.styleSaver.onActivityEvent(null);
                    if (tool.selectedSlot != null) {
                        tool.selectedSlot.item.opacity = AnnotUtil.opacity100To255(value);

                        tool.callback.onOpen();
                    }
                }
            }
        } else if (property == 128L) {
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == tool.highlightTool) {
                tool.color = value;
                tool.highlightTool.setColorAndOpacity(tool.color, tool.opacity);
                tool.styleSaver.onActivityEvent(null);
                // With no slot selected the color is kept as the custom color of the current
                // mode's section; with a slot, it goes into the slot's item instead.
                if (tool.selectedSlot == null) {
                    if (tool.highlightTool.isAreaMode()) {
                        DisplayUtil.putInt("AreaHighlight", "CUSTOMCOLOR", value);
                    } else {
                        DisplayUtil.putInt("Highlight", "CUSTOMCOLOR", value);
                    }
                } else {
                    tool.selectedSlot.item.color = value;

                    tool.callback.onOpen();
                }
            } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == tool.annotHandler) {
                tool.annotHandler.setColor(value);
                if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
                    tool.color = value;
                    tool.highlightTool.setColorAndOpacity(tool.color, tool.opacity);
                    tool.styleSaver.onActivityEvent(null);
                    // Same custom-color rule as above, applied only when property sync is on.
                    if (tool.selectedSlot == null) {
                        if (tool.highlightTool.isAreaMode()) {
                            DisplayUtil.putInt("AreaHighlight", "CUSTOMCOLOR", value);
                        } else {
                            DisplayUtil.putInt("Highlight", "CUSTOMCOLOR", value);
                        }
                    } else {
                        tool.selectedSlot.item.color = value;

                        tool.callback.onOpen();
                    }
                }
            }
        }
    }

    /**
     * String changes are ignored.
     */
    public void onStringChanged(long l, String s) {

    }
}
