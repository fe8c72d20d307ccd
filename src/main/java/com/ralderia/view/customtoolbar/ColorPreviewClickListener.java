package com.ralderia.view.customtoolbar;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * The colour circle of the bar opens the property bar of the selected tool over it.
 */
class ColorPreviewClickListener implements View.OnClickListener {
    final CustomToolbarController owner;

    ColorPreviewClickListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedPosition < 0 || owner.selectedSlot == null)
            return;
        CustomToolbarController.ItemListener listener = owner.itemListeners.get(owner.selectedSlot.item.toolId);
        if (listener == null)
            return;
        PropertyBarActions propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
        listener.onPropertyBarReady(propertyBar);
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        propertyBar.showRect(new RectF(rect), false);
    }
}
