/*
 * Toggles area highlighting from a custom toolbar slot by editing the style fields shared on
 * HighlightController. Selecting a slot saves the current color and opacity, applies the slot
 * item's pair, logs an event, switches the highlight tool into area mode and activates it.
 * Deselecting restores the saved pair and clears the active tool.
 */
package com.ralderia.annot.tm.highlight;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.doc.DocSelection;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class AreaCommentReadListener extends CustomToolbarController.DefaultItemListener {
    final HighlightController tool;

    AreaCommentReadListener(HighlightController tool) {
        this.tool = tool;
    }

    /**
     * Once the property bar is ready, the tool refills it from its own color and opacity.
     */
    public void onPropertyBarReady(PropertyBarActions pb) {
        tool.highlightTool.refreshPropertyBar();
    }

    /**
     * The slot view's selected state tells whether this call turns the slot on or off.
     */
    public void onItemSelected(final CustomToolbarController.ToolSlot slot, CustomToolbarController.ToolbarCallback callback) {
        if (slot.itemView.isSelected()) {
            tool.selectedSlot = slot;

            tool.callback = callback;
            // The style is saved before the slot's pair replaces it, since the deselect branch
            // restores it from savedColor and savedOpacity.
            tool.savedColor = tool.color;
            tool.savedOpacity = tool.opacity;
            tool.color = tool.selectedSlot.item.color;
            tool.opacity = tool.selectedSlot.item.opacity;

            tool.highlightTool.setColorAndOpacity(tool.color, tool.opacity);

            StatisticManager.getInstance().onEvent(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), "EVENT_READ_COMMENT_AREAHIGHLIGHT");
            // Area mode is set before setEnabled, because setEnabled picks its settings key
            // ("area" + name or name) from areaMode.
            tool.highlightTool.setAreaMode(true);
            AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(tool.highlightTool);
            tool.highlightTool.setEnabled(true);
        } else {
            tool.selectedSlot = null;
            tool.callback = null;
            tool.color = tool.savedColor;
            tool.opacity = tool.savedOpacity;
            tool.highlightTool.setColorAndOpacity(tool.color, tool.opacity);
            // The null is cast to DocSelection to choose that overload of setActiveTool.
            AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
        }
    }

}
