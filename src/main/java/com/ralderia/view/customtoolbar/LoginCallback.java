package com.ralderia.view.customtoolbar;

import com.ralderia.iab.IapCallback;

/**
 * An editing tool waits for the sign-in: after it the tool starts, without it the tool is
 * deselected.
 */
class LoginCallback implements IapCallback {
    final CustomToolbarController owner;

    LoginCallback(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if (owner.selectedPosition < 0 || owner.selectedSlot == null)
            return;
        if (!result) {
            owner.selectPosition(owner.selectedPosition);
            return;
        }
        owner.hasSelection = true;
        CustomToolbarController.ItemListener listener = owner.itemListeners.get(owner.selectedSlot.item.toolId);
        if (listener != null)
            listener.onItemSelected(owner.selectedSlot, owner.toolbarCallback);
    }
}
