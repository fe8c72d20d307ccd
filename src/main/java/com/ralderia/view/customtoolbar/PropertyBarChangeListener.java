package com.ralderia.view.customtoolbar;

import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Changes made on the property bar go to the tool it was opened for, and are kept.
 */
class PropertyBarChangeListener implements PropertyBarActions.PropertyListener {
    final CustomToolbarController owner;

    PropertyBarChangeListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onIntChanged(long type, int value) {
        if (owner.selectedItem == null)
            return;
        if (type == 1L)
            owner.selectedItem.color = value;
        else if (type == 2L)
            owner.selectedItem.opacity = Math.round(value * 255 / 100f);
        else if (type == 64L || type == 128L)
            owner.selectedItem.style = value;
        owner.saveToolDefaults();
    }

    @Override
    public void onFloatChanged(long type, float value) {
        if (owner.selectedItem == null)
            return;
        if (type == 4L)
            owner.selectedItem.lineWidth = value;
        else if (type == 16L)
            owner.selectedItem.fontSize = value;
        owner.saveToolDefaults();
    }

    @Override
    public void onStringChanged(long type, String value) {
        if (owner.selectedItem == null)
            return;
        if (type == 8L)
            owner.selectedItem.font = value;
        owner.saveToolDefaults();
    }
}
