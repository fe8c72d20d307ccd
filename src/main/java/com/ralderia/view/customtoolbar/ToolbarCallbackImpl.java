package com.ralderia.view.customtoolbar;

/**
 * Told by a tool whether it opened or closed; a closed tool's slot is no longer selected.
 */
class ToolbarCallbackImpl implements CustomToolbarController.ToolbarCallback {
    final CustomToolbarController owner;

    ToolbarCallbackImpl(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        owner.hasSelection = true;
    }

    @Override
    public void onClose() {
        owner.hasSelection = false;
        if (owner.selectedPosition >= 0)
            owner.selectPosition(owner.selectedPosition);
    }
}
