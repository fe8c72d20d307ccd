/*
 * Applies property-bar edits of color, thickness and custom color. When the squiggly tool is
 * active, each edit goes to it. Otherwise, if the poly-line tool is the current annotation
 * handler, the edit goes to that tool, and it is copied into the squiggly settings only when
 * linked properties are enabled. Updating the squiggly settings means changing the controller
 * field, pushing color and thickness together to the tool and notifying the controller's handler.
 * When a toolbar slot is selected, it also means writing the value into the slot item and
 * reopening through the slot's callback.
 */
package com.ralderia.annot.tm.squiggly;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.view.propertybar.PropertyBarActions;

class SquigglyPropertyListener implements PropertyBarActions.PropertyListener {
    final SquigglyController tool;

    SquigglyPropertyListener(SquigglyController tool) {
        this.tool = tool;
    }

    // property 1: color, 2: thickness, 128: custom color
    @Override
    public void onIntChanged(long property, int value) {
        if (property == 1) {
            // The active tool is checked first, so while the squiggly tool is active a poly-line
            // handler never receives the edit.
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == this.tool.squigglyTool) {
                this.tool.color = value;
                this.tool.squigglyTool.setProperties(this.tool.color, this.tool.thickness);
                this.tool.handler.onChanged(null);
                // The slot is null unless a squiggly toolbar slot is selected, and the callback is
                // set and cleared together with it.
                if (this.tool.slot != null) {
                    this.tool.slot.item.color = value;
                    this.tool.toolbarCallback.onOpen();
                }
            } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == this.tool.polyLineTool) {
                this.tool.polyLineTool.setColor(value);
                // Without linking, only the poly-line annotation changes, and the squiggly
                // defaults stay as they were.
                if (AppContext.getInstance().getSettings().isLinkProperties()) {
                    this.tool.color = value;
                    this.tool.squigglyTool.setProperties(this.tool.color, this.tool.thickness);
                    this.tool.handler.onChanged(null);
                    if (this.tool.slot != null) {
                        this.tool.slot.item.color = value;
                        this.tool.toolbarCallback.onOpen();
                    }
                }
            }
        } else if (property == 2) {
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == this.tool.squigglyTool) {
                // The bar value passes through opacity100To255 before it is stored as thickness,
                // and the same converted value goes into the slot item's opacity.
                this.tool.thickness = AnnotUtil.opacity100To255(value);
                this.tool.squigglyTool.setProperties(this.tool.color, this.tool.thickness);
                this.tool.handler.onChanged(null);
                if (this.tool.slot != null) {
                    this.tool.slot.item.opacity = this.tool.thickness;
                    this.tool.toolbarCallback.onOpen();
                }
            } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == this.tool.polyLineTool) {
                // The poly-line tool receives the converted value as its opacity.
                this.tool.polyLineTool.setOpacity(AnnotUtil.opacity100To255(value));
                if (AppContext.getInstance().getSettings().isLinkProperties()) {
                    this.tool.thickness = AnnotUtil.opacity100To255(value);
                    this.tool.squigglyTool.setProperties(this.tool.color, this.tool.thickness);
                    this.tool.handler.onChanged(null);
                    if (this.tool.slot != null) {
                        this.tool.slot.item.opacity = this.tool.thickness;
                        this.tool.toolbarCallback.onOpen();
                    }
                }
            }
        } else if (property == 128) {
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == this.tool.squigglyTool) {
                this.tool.color = value;
                this.tool.squigglyTool.setProperties(this.tool.color, this.tool.thickness);
                this.tool.handler.onChanged(null);
                // A custom color is persisted under the Squiggly preferences only when no slot is
                // selected. With a slot, the color is kept in the slot item instead.
                if (this.tool.slot == null) {
                    DisplayUtil.putInt("Squiggly", "CUSTOMCOLOR", value);
                } else {
                    this.tool.slot.item.color = value;
                    this.tool.toolbarCallback.onOpen();
                }
            } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == this.tool.polyLineTool) {
                this.tool.polyLineTool.setColor(value);
                if (AppContext.getInstance().getSettings().isLinkProperties()) {
                    this.tool.color = value;
                    this.tool.squigglyTool.setProperties(this.tool.color, this.tool.thickness);
                    this.tool.handler.onChanged(null);
                    if (this.tool.slot == null) {
                        DisplayUtil.putInt("Squiggly", "CUSTOMCOLOR", value);
                    } else {
                        this.tool.slot.item.color = value;
                        this.tool.toolbarCallback.onOpen();
                    }
                }
            }
        }
    }

    @Override
    public void onFloatChanged(long property, float value) {
    }

    @Override
    public void onStringChanged(long property, String value) {
    }
}
