package com.ralderia.annot.inserttext;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Custom-toolbar listener for the replace entry, matching InsertTextSelectionListener except for
 * its statistics event. Selecting stores the slot and callback, saves the tool's color and
 * opacity, and applies the slot item's values before activating the tool and persisting committed.
 * Deselecting clears the slot and callback, restores the saved values and clears the active tool.
 */
class ReplaceTextSelectionListener extends CustomToolbarController.DefaultItemListener {
    final InsertTextTool tool;

    ReplaceTextSelectionListener(InsertTextTool inserttexttool) {
        super();
        tool = inserttexttool;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot tool_slot, CustomToolbarController.ToolbarCallback toolbarcallback)
    {
        if (!tool_slot.itemView.isSelected()) {
            tool.selectedSlot = null;
            tool.toolbarCallback = null;
            tool.color = tool.savedColor;
            tool.opacity = tool.savedOpacity;
            tool.documentManager.getToolManager().setActiveTool((DocSelection) null);
        } else {

            tool.selectedSlot = tool_slot;
            tool.toolbarCallback = toolbarcallback;
            // Saved before the overwrite below so deselection can restore the pre-slot color and
            // opacity.
            tool.savedColor = tool.color;
            tool.savedOpacity = tool.opacity;
            tool.color = tool.selectedSlot.item.color;
            // The slot stores opacity on the scale opacity255To100 converts from, while the tool
            // keeps the converted value.
            tool.opacity = AnnotUtil.opacity255To100(tool.selectedSlot.item.opacity);
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_REPLACE");
            tool.documentManager.getToolManager().setActiveTool(tool);
            tool.committed = true;
            AppContext.getInstance().getSettings().putBoolean(tool.getName(), tool.committed);
        }

    }

    @Override
    public void onPropertyBarReady(PropertyBarActions propertybaractions)
    {
        tool.refreshState();
    }
}
