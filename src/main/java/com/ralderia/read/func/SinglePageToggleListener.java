/*
 * Handles the view-mode toggle sent through a palette callback. For id 4 it stores the boolean as
 * the controller's ready flag, selects the single-page item when it is true and the continuous
 * item otherwise, switches the view mode, and records a usage event for the mode chosen.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.propertybar.ColorPalette;

class SinglePageToggleListener implements ColorPalette.ColorCallback {
    final ThumbnailController owner;

    SinglePageToggleListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int id, Object value) {
        // Every other id is ignored.
        if (4 == id) {
            // For id 4 the value must be a Boolean; unboxing a null would throw here.
            owner.ready = (Boolean) value;
            owner.singlePageItem.setSelected(owner.ready);
            owner.continuousModeItem.setSelected(!owner.ready);
            owner.switchViewMode();

            if (owner.ready) {
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_SINGLE_PAGE");
            } else {
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_VIEW_CONTINUOUS_PAGE");
            }
        }
    }
}
