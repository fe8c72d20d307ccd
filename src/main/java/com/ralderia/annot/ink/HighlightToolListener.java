package com.ralderia.annot.ink;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

// Selection listener for the highlighter item of the custom toolbar
// Takes over the item's color, opacity and thickness while selected and restores the previous values afterwards
class HighlightToolListener extends CustomToolbarController.DefaultItemListener {

    /**
     * Handler whose color, opacity and thickness fields this listener swaps while the item is
     * selected.
     */
    final InkToolHandler owner;

    HighlightToolListener(InkToolHandler p) {
        owner = p;
    }

    /**
     * Selecting saves the handler's values and takes the item's; deselecting puts the saved values
     * back. Each selection must pair with a deselection, or the saved values are overwritten.
     */
    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot lot, CustomToolbarController.ToolbarCallback cb) {
        if (lot.itemView.isSelected()) {
            owner.colorPanel = lot;
            owner.panelUpdater = cb;

            // Save before overwriting: color goes to pendingPage, colorWithOpacity to
            // pendingIndex, opacity to pendingThickness.
            owner.pendingPage = owner.color;
            owner.pendingIndex = owner.opacity;
            owner.pendingThickness = owner.lineWidth;

            // Sync local state from new panel selection
            owner.color = lot.item.color;
            owner.opacity = AnnotUtil.opacity100To255(owner.colorPanel.item.opacity);
            owner.lineWidth = owner.colorPanel.item.lineWidth;

            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_HIGHLIGHTER");

            // Switch to ink highlight tool
            owner.reader.getToolManager().setActiveTool(owner);
            // Moves mode off 1 first, so setMode(1) never starts from the value it sets.
            if (owner.mode == 1) {
                owner.mode = -1;
            }
            owner.setMode(1);
        } else {
            // Drop the slot and callback so nothing updates a deselected panel.
            owner.colorPanel = null;
            owner.panelUpdater = null;

            // Restore the values saved on selection
            owner.color = owner.pendingPage;
            owner.opacity = owner.pendingIndex;
            owner.lineWidth = owner.pendingThickness;

            // Clearing the current tool leaves no ink tool active after deselection.
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarReady(PropertyBarActions btn) {
        owner.setupPropertyBar(btn);
        owner.propertyBarManager.setPropertyListener(owner);
        btn.setItems(owner.getPropertyItems());
    }
}
