/*
 * Property bar action listener that holds its TextPropertyBar; bindListeners registers it as the
 * popup's change listener.
 */
package com.ralderia.module.editor;

import com.ralderia.view.propertybar.PropertyBarActions;

class PropertyDismissAdapter implements PropertyBarActions.ActionListener {
    final TextPropertyBar bar;

    PropertyDismissAdapter(TextPropertyBar bar){
        this.bar = bar;
    }
    @Override
    public void onAction() {
    }
}
