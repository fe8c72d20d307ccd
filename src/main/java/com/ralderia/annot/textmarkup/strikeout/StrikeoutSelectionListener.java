/*
 * Switches the strikeout markup tool on or off as its custom toolbar slot is selected or
 * deselected. On selection it saves the controller's current color and opacity, loads the slot
 * item's values, records a statistic event and makes the markup tool active. On deselection it
 * restores the saved values and clears the active tool.
 */
package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class StrikeoutSelectionListener extends CustomToolbarController.DefaultItemListener {
    final StrikeoutController handler;

    StrikeoutSelectionListener(StrikeoutController handler) {
        this.handler = handler;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot toolSlot, CustomToolbarController.ToolbarCallback callback) {
        if (toolSlot.itemView.isSelected()) {
            handler.selectedSlot = toolSlot;
            handler.toolbarCallback = callback;
            // The saved pair lets a later deselection restore the values that were in force before
            // this slot took over.
            handler.savedColor = handler.color;
            handler.savedWidth = handler.lineWidth;
            handler.color = handler.selectedSlot.item.color;
            handler.lineWidth = handler.selectedSlot.item.opacity;
            handler.markupTool.setProperties(handler.color, handler.lineWidth);
            StatisticManager.getInstance().onEvent(handler.reader.getMainFrame().getActivity(), "EVENT_READ_COMMENT_STRIKEOUT");
            AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(handler.markupTool);
            handler.markupTool.setActive(true);
            return;
        }
        // Clearing the slot and callback means later property bar changes no longer write into a
        // slot that is not selected.
        handler.selectedSlot = null;
        handler.toolbarCallback = null;
        handler.color = handler.savedColor;
        handler.lineWidth = handler.savedWidth;
        handler.markupTool.setProperties(handler.color, handler.lineWidth);
        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
    }

    @Override
    public void onPropertyBarReady(PropertyBarActions actions) {
        handler.markupTool.setupPropertyBar();
    }
}
