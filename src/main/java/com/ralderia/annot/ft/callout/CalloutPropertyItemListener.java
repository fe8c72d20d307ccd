/*
 * Switches the callout tool between the user's defaults and the style stored in a custom toolbar
 * slot. Selecting a slot copies the current defaults into the module's saved fields, loads the
 * slot's style into the module and the tool, and activates the tool. Deselecting clears the slot
 * and restores the saved defaults before deactivating the tool. While a slot is current, the
 * property listener writes edits into the slot's item.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class CalloutPropertyItemListener extends CustomToolbarController.DefaultItemListener {
    final CalloutModule owner;

    CalloutPropertyItemListener(CalloutModule m) {
        owner = m;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot tbi, CustomToolbarController.ToolbarCallback callback) {
        if (tbi.itemView.isSelected()) {
            // The callback is kept along with the slot so that property edits can call its onOpen
            // after they change the item.
            owner.currentItem = tbi;
            owner.currentPropertyItem = callback;
            // The snapshot must be taken before the fields below are overwritten, because
            // deselecting restores the defaults from it.
            owner.savedColor = owner.color;
            owner.savedOpacity = owner.opacity;
            owner.savedFontName = owner.fontName;
            owner.savedFontSize = owner.fontSize;
            owner.savedBorderType = owner.borderType;
            
            owner.color = owner.currentItem.item.color;
			// Slot items hold opacity on a 0 to 255 scale while the module uses 0 to 100, so the
			// value is converted here.
			owner.opacity = AnnotUtil.opacity255To100(owner.currentItem.item.opacity);
            owner.fontName = owner.currentItem.item.font;
            owner.fontSize = owner.currentItem.item.fontSize;
            owner.borderType = owner.currentItem.item.style;

            owner.calloutHandler.setColor(owner.color);
            owner.calloutHandler.setOpacity(owner.opacity);
            owner.calloutHandler.setFontName(owner.fontName);
            owner.calloutHandler.setFontSize(owner.fontSize);
            owner.calloutHandler.setBorderType(owner.borderType);
            
            owner.reader.getToolManager().setActiveTool(owner.calloutHandler);
			StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(),
					"EVENT_READ_COMMENT_CALLOUT");
            owner.selected = true;
            AppContext.getInstance().getSettings().putBoolean(owner.calloutHandler.getName(), owner.selected);
        } else {
            // Clearing currentItem lets saveSettings and onPause store the defaults again.
            owner.currentItem = null;
            owner.currentPropertyItem = null;
            
            owner.color = owner.savedColor;
            owner.opacity = owner.savedOpacity;
            owner.fontName = owner.savedFontName;
            owner.fontSize = owner.savedFontSize;
            owner.borderType = owner.savedBorderType;
            
            owner.calloutHandler.setColor(owner.color);
            owner.calloutHandler.setOpacity(owner.opacity);
            owner.calloutHandler.setFontName(owner.fontName);
            owner.calloutHandler.setFontSize(owner.fontSize);
            owner.calloutHandler.setBorderType(owner.borderType);
            
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }
    
    @Override
    public void onPropertyBarReady(PropertyBarActions propertyBar) {
        owner.updatePropertyBar();
    }
}
