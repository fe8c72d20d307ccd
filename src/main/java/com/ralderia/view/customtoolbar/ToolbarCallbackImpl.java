package com.ralderia.view.customtoolbar;

/**
 * Told by a tool whether it opened or closed. Tools also call onOpen after changing the selected
 * slot's item, so it repaints the slot's swatch and the color preview from the item.
 */
class ToolbarCallbackImpl implements CustomToolbarController.ToolbarCallback {
    final CustomToolbarController owner;

    ToolbarCallbackImpl(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        owner.hasSelection = true;
        CustomToolbarController.ToolSlot slot = owner.selectedSlot;
        if (slot == null)
            return;
        if (owner.colorPreview != null && owner.colorPreview.isEnabled())
            owner.colorPreview.setBgColor(slot.item.color);
        // A disabled slot shows the plain icon, which keeps its own colors.
        if (slot.itemView != null && slot.itemView.getContentView().isEnabled())
            slot.itemView.setImageColor(slot.item.color);
    }

    @Override
    public void onClose() {
        owner.hasSelection = false;
        if (owner.selectedPosition >= 0)
            owner.selectPosition(owner.selectedPosition);
    }
}
