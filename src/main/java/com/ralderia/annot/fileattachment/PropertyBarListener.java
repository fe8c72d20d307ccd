package com.ralderia.annot.fileattachment;

import com.ralderia.doc.DocSelection;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * The attachment slot (152) of the custom toolbar: checking it makes the attachment tool current
 * with the slot's style, unchecking it puts the module's own style back and leaves the tool.
 */
class PropertyBarListener extends CustomToolbarController.DefaultItemListener {
    final FileAttachmentModule owner;
    private int savedColor, savedOpacity, savedFlagType;

    PropertyBarListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot slot, CustomToolbarController.ToolbarCallback callback) {
        if (slot.itemView.isSelected()) {
            owner.quickMenu = slot;
            owner.quickMenuRefresher = callback;
            savedColor = owner.color;
            savedOpacity = owner.opacity;
            savedFlagType = owner.flagType;
            owner.color = slot.item.color;
            owner.opacity = slot.item.opacity;
            owner.flagType = slot.item.style;
            owner.propertyHandler.setStyle(owner.color, owner.opacity, owner.flagType);
            owner.reader.getToolManager().setActiveTool(owner.propertyHandler);
        } else {
            owner.quickMenu = null;
            owner.quickMenuRefresher = null;
            owner.color = savedColor;
            owner.opacity = savedOpacity;
            owner.flagType = savedFlagType;
            owner.propertyHandler.setStyle(owner.color, owner.opacity, owner.flagType);
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarReady(PropertyBarActions propertyBar) {
        owner.setupPropertyTab();
    }
}
