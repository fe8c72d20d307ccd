/*
 * Applies property bar values to the strikeout controller's shared state. Integer changes are
 * chosen by property code: 1 sets the color, 2 sets the opacity, and 128 sets a color that is also
 * saved as the custom color when no toolbar slot is selected. A change goes to the markup state
 * when the markup tool is active. When the poly-line tool is the current handler, the change goes
 * to that tool, and reaches the markup state only if property sync is enabled.
 */
package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.view.propertybar.PropertyBarActions;

class StrikeoutPropertyListener implements PropertyBarActions.PropertyListener {
    final StrikeoutController handler;

    StrikeoutPropertyListener(StrikeoutController handler) {
        this.handler = handler;
    }

    @Override
    public void onIntChanged(long property, int value) {
        if (property == 1) {
            // Order matters here: the controller fields are set first because setProperties reads
            // them, and then the selector is notified; a selected toolbar slot also takes the new
            // value and its callback is reopened.
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == handler.markupTool) {
                handler.color = value;
                handler.markupTool.setProperties(handler.color, handler.lineWidth);
                handler.annotSelector.notifyChanged(null);
                if (handler.selectedSlot != null) {
                    handler.selectedSlot.item.color = value;
                    handler.toolbarCallback.onOpen();
                }
            } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == handler.polyLineTool) {
                handler.polyLineTool.setColor(value);
                if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
                    handler.color = value;
                    handler.markupTool.setProperties(handler.color, handler.lineWidth);
                    handler.annotSelector.notifyChanged(null);
                    if (handler.selectedSlot != null) {
                        handler.selectedSlot.item.color = value;
                        handler.toolbarCallback.onOpen();
                    }
                }
            }
        } else if (property == 2) {
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == handler.markupTool) {
                // The field stores the opacity after AnnotUtil.opacity100To255 converts it, so
                // lineWidth and the slot's item.opacity both hold the converted value, not the raw
                // value from the bar.
                handler.lineWidth = AnnotUtil.opacity100To255(value);
                handler.markupTool.setProperties(handler.color, handler.lineWidth);
                handler.annotSelector.notifyChanged(null);
                if (handler.selectedSlot != null) {
                    handler.selectedSlot.item.opacity = handler.lineWidth;
                    handler.toolbarCallback.onOpen();
                }
            } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == handler.polyLineTool) {
                // The poly-line tool gets the same converted opacity that the markup state would
                // store.
                handler.polyLineTool.setOpacity(AnnotUtil.opacity100To255(value));
                if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
                    handler.lineWidth = AnnotUtil.opacity100To255(value);
                    handler.markupTool.setProperties(handler.color, handler.lineWidth);
                    handler.annotSelector.notifyChanged(null);
                    if (handler.selectedSlot != null) {
                        handler.selectedSlot.item.opacity = handler.lineWidth;
                        handler.toolbarCallback.onOpen();
                    }
                }
            }
        } else if (property == 128) {
            if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == handler.markupTool) {
                handler.color = value;
                handler.markupTool.setProperties(handler.color, handler.lineWidth);
                handler.annotSelector.notifyChanged(null);
                // With no slot selected, the color is saved under the Strikeout custom-color key;
                // with a slot selected, only that slot's item changes and nothing is saved.
                if (handler.selectedSlot == null) {
                    DisplayUtil.putInt("Strikeout", "CUSTOMCOLOR", value);
                } else {
                    handler.selectedSlot.item.color = value;
                    handler.toolbarCallback.onOpen();
                }
            } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == handler.polyLineTool) {
                handler.polyLineTool.setColor(value);
                if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
                    handler.color = value;
                    handler.markupTool.setProperties(handler.color, handler.lineWidth);
                    handler.annotSelector.notifyChanged(null);
                    if (handler.selectedSlot == null) {
                        DisplayUtil.putInt("Strikeout", "CUSTOMCOLOR", value);
                    } else {
                        handler.selectedSlot.item.color = value;
                        handler.toolbarCallback.onOpen();
                    }
                }
            }
        }
    }

    /**
     * Float and string properties leave the strikeout state unchanged.
     */
    @Override
    public void onFloatChanged(long property, float value) {
    }

    @Override
    public void onStringChanged(long property, String value) {
    }
}
