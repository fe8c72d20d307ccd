package com.ralderia.annot.ink;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

// Selection listener for the eraser item of the custom toolbar
// Takes over the item's erase radius while selected and restores the previous radius afterwards
class EraserSelectListener extends CustomToolbarController.DefaultItemListener {

    final EraserToolHandler owner;

    EraserSelectListener(EraserToolHandler p) {
        owner = p;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot lot, CustomToolbarController.ToolbarCallback cb) {
        // Selecting takes the item's thickness as the radius. Deselecting puts back the radius
        // saved at selection.
        if (lot.itemView.isSelected()) {
            owner.sizeBarData = lot;
            owner.sizeBarView = cb;

            // Backup current erase radius before changing
            owner.sizeBarValue = owner.radius;

            // Set new erase radius from selection
            owner.radius = lot.item.lineWidth;

            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_ERASER");

            // Switch to eraser tool
            owner.reader.getToolManager().setActiveTool(owner);
        } else {
            // Drop the slot and callback so nothing updates a deselected size bar.
            owner.sizeBarData = null;
            owner.sizeBarView = null;

            // Restore previous erase radius
            owner.radius = owner.sizeBarValue;

            // No eraser stays active after deselection.
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    /**
     * Fills the property bar with the size choices and sends its changes to the eraser.
     */
    @Override
    public void onPropertyBarReady(PropertyBarActions btn) {
        owner.setupPropertyBar(btn);

        btn.setItems(owner.getPropertyItems());

        owner.propertyBarManager.setPropertyListener(owner);
    }
}
