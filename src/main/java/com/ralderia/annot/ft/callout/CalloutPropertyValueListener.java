/*
 * Applies property bar edits to the callout feature, routed by what is active. When the creation
 * tool is active, the module default and the tool change. When an existing callout annotation is
 * being edited, its handler changes, and the defaults follow only if property sync is enabled in
 * settings. Whenever a default changes while a custom toolbar slot is current, the slot's item is
 * updated too and its callback's onOpen is called.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.view.propertybar.PropertyBarActions;

class CalloutPropertyValueListener implements PropertyBarActions.PropertyListener{
    final CalloutModule owner;

    CalloutPropertyValueListener(CalloutModule m) {
        owner = m;
    }

    @Override
    public void onIntChanged(long property, int value) {
        // 1: color, 128: custom color, 2: opacity
        if (property == 1L) {
            // For color, the tool check and the annotation check both run; opacity and font below
            // use else-if, so there the tool case wins.
            if (owner.reader.getToolManager().getActiveTool() == owner.calloutHandler) {
                owner.color = value;
                owner.calloutHandler.setColor(value);
                // With a custom slot current, the new value is also written into the slot's item
                // and onOpen is called on its callback.
                if (owner.currentItem != null) {
                    owner.currentItem.item.color = value;
                    owner.currentPropertyItem.onOpen();
                }
            }

            if (owner.reader.getToolManager().getCurrentAnnotHandler() == owner.toolHandler) {
                owner.toolHandler.setTextColor(value);
                // Without sync, only the annotation changes, and the defaults for new callouts
                // stay as they were.
                if (owner.app.getSettings().isPropertySyncEnabled()) {
                    owner.color = value;
                    owner.calloutHandler.setColor(value);
                    if (owner.currentItem != null) {
                        owner.currentItem.item.color = value;
                        owner.currentPropertyItem.onOpen();
                    }
                }
            }
        } else if (property == 128L) {
            // A custom color is also stored under the CUSTOMCOLOR key, but only when no slot is
            // current; with a slot, it goes into the slot's item instead.
            if (owner.reader.getToolManager().getActiveTool() == owner.calloutHandler) {
                owner.color = value;
                owner.calloutHandler.setColor(value);
                if (owner.currentItem == null)
                    DisplayUtil.putInt("FreeTextCalloutModule", "CUSTOMCOLOR", owner.color);
                else {
                    owner.currentItem.item.color = value;
                    owner.currentPropertyItem.onOpen();
                }
            }

            if (owner.reader.getToolManager().getCurrentAnnotHandler() == owner.toolHandler) {
                owner.toolHandler.setTextColor(value);
                if (owner.app.getSettings().isPropertySyncEnabled()) {
                    owner.color = value;
                    owner.calloutHandler.setColor(value);
                    if (owner.currentItem == null)
                        DisplayUtil.putInt("FreeTextCalloutModule", "CUSTOMCOLOR", owner.color);
                    else {
                        owner.currentItem.item.color = value;
                        owner.currentPropertyItem.onOpen();
                    }
                }
            }
        } else if (property == 2L) {
            if (owner.reader.getToolManager().getActiveTool() == owner.calloutHandler) {
                owner.opacity = value;
                owner.calloutHandler.setOpacity(value);
                if (owner.currentItem != null) {
                    // The item keeps opacity on the 0 to 255 scale, so the bar's 0 to 100 value is
                    // converted before it is stored.
                    owner.currentItem.item.opacity = AnnotUtil.opacity100To255(value);
                    owner.currentPropertyItem.onOpen();
                }
            } else if (owner.reader.getToolManager().getCurrentAnnotHandler() == owner.toolHandler) {
                owner.toolHandler.setOpacity(value);
                if (owner.app.getSettings().isPropertySyncEnabled()) {
                    owner.opacity = value;
                    owner.calloutHandler.setOpacity(value);
                    if (owner.currentItem != null) {
                        owner.currentItem.item.opacity = AnnotUtil.opacity100To255(value);
                        owner.currentPropertyItem.onOpen();
                    }
                }
            }
        }
    }

    @Override
    public void onFloatChanged(long property, float value) {
        // 16: font size
        if (property == 16L) {
            // Font size follows the same routing as opacity: the tool first, otherwise the
            // selected annotation.
            if (owner.reader.getToolManager().getActiveTool() == owner.calloutHandler) {
                owner.fontSize = value ;
                owner.calloutHandler.setFontSize(value);
                if (owner.currentItem != null) {
                    owner.currentItem.item.fontSize = value ;
                    owner.currentPropertyItem.onOpen();
                }
            } else if (owner.reader.getToolManager().getCurrentAnnotHandler() == owner.toolHandler) {
                owner.toolHandler.setFontSize(value);
                if (owner.app.getSettings().isPropertySyncEnabled()) {
                    owner.fontSize = value ;
                    // lastFontSize records the annotation's new size in both branches, whether or
                    // not the default changes.
                    owner.lastFontSize = value ;
                    owner.calloutHandler.setFontSize(value);
                    if (owner.currentItem != null) {
                        owner.currentItem.item.fontSize = value ;
                        owner.currentPropertyItem.onOpen();
                    }
                } else
                    owner.lastFontSize = value ;
            }
        }
    }

    @Override
    public void onStringChanged(long property, String value) {
        // 8: font name
        if (property == 8L) {
            // Font name follows the same routing; as with size, lastFontName is updated whether or
            // not sync is on.
            if (owner.reader.getToolManager().getActiveTool() == owner.calloutHandler) {
                owner.fontName = value;
                owner.calloutHandler.setFontName(value);
                if (owner.currentItem != null) {
                    owner.currentItem.item.font = value;
                    owner.currentPropertyItem.onOpen();
                }
            } else if (owner.reader.getToolManager().getCurrentAnnotHandler() == owner.toolHandler) {
                owner.toolHandler.setFont(value);
                if (owner.app.getSettings().isPropertySyncEnabled()) {
                    owner.fontName = value;
                    owner.lastFontName = value;
                    owner.calloutHandler.setFontName(value);
                    if (owner.currentItem != null) {
                        owner.currentItem.item.font = value;
                        owner.currentPropertyItem.onOpen();
                    }
                } else
                    owner.lastFontName = value;
            }
        }
    }
}
