/*
 * Reacts to a custom toolbar slot being toggled. Selecting it makes the slot's color and width the
 * underline tool's style and activates that tool. Deselecting restores the previous style and
 * clears the active tool. The saved color and width fields carry the earlier style between these
 * two calls.
 */
package com.ralderia.annot.tm.underline;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class UnderlineSelectionListener extends CustomToolbarController.DefaultItemListener
{
    final UnderlineController handler;

    UnderlineSelectionListener(UnderlineController handler)
    {
        this.handler = handler;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot slot, CustomToolbarController.ToolbarCallback callback)
    {
        // itemView.isSelected() tells selection from deselection. The else branch restores
        // whatever savedColor and savedWidth hold, which is the pre-selection style only if a
        // selection ran first.
        if (slot.itemView.isSelected())
        {
            handler.selectedSlot = slot;
            handler.callback = callback;
            // The current style is saved before the slot's values overwrite it, so deselecting can
            // put it back. Reversing these steps would save the slot style instead.
            handler.savedColor = handler.color;
            handler.savedWidth = handler.width;
            handler.color = handler.selectedSlot.item.color;
            handler.width = handler.selectedSlot.item.lineWidth;
            handler.tool.setStyle(handler.color, handler.width);
            StatisticManager.getInstance().onEvent(handler.reader.getMainFrame().getActivity(), "EVENT_READ_COMMENT_UNDERLINE");
	        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(handler.tool);
            handler.tool.setEnabled(true);
        }
        else
        {
            handler.selectedSlot = null;
            // Clearing selectedSlot and callback stops UnderlinePropertyListener from writing
            // later edits into this slot's item.
            handler.callback = null;
            handler.color = handler.savedColor;
            handler.width = handler.savedWidth;
            handler.tool.setStyle(handler.color, handler.width);
	        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarReady(PropertyBarActions actions)
    {

    }
}
