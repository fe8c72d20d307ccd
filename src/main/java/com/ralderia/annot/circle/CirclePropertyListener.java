/*
 * Toolbar listener that turns the shape tool on or off as its toolbar item is toggled. On select
 * it saves the tool's color, opacity and default line width, takes the item's values, activates
 * the tool and stores the selection in settings. On deselect it restores the saved values and
 * clears the active tool. The saved fields live on the tool, so each select must be followed by a
 * deselect before selecting again, or the saved values are overwritten.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class CirclePropertyListener extends CustomToolbarController.DefaultItemListener {
    final ShapeAnnotTool owner;

    CirclePropertyListener(ShapeAnnotTool tool) {
        owner = tool;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot slot, CustomToolbarController.ToolbarCallback callback) {
        if (slot.itemView.isSelected()) {
            owner.annotPropertyBar = slot;
            owner.annotPropertyController = callback;
            owner.savedColor = owner.color;
            owner.savedOpacity = owner.opacity;
            // defaultLineWidth is static, so the saved and restored width applies to every
            // ShapeAnnotTool instance.
            owner.savedDefaultLineWidth = ShapeAnnotTool.defaultLineWidth;
            owner.color = owner.annotPropertyBar.item.color;
            // The item's opacity goes through opacity255To100 before it is stored on the tool.
            owner.opacity = AnnotUtil.opacity255To100(owner.annotPropertyBar.item.opacity);
            ShapeAnnotTool.defaultLineWidth = owner.annotPropertyBar.item.lineWidth;
            owner.reader.getToolManager().setActiveTool(owner);
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_CIRCLE");
            owner.toolSelected = true;
            // The selected state is stored in settings under the tool's name.
            AppContext.getInstance().getSettings().putBoolean(owner.getName(), owner.toolSelected);
        } else {
            owner.annotPropertyBar = null;
            owner.annotPropertyController = null;
            owner.color = owner.savedColor;
            owner.opacity = owner.savedOpacity;
            ShapeAnnotTool.defaultLineWidth = owner.savedDefaultLineWidth;
            // Restoring happens before the active tool is cleared, so the tool is left holding its
            // values from before the select.
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarReady(PropertyBarActions bar) {
        // Settings are pushed to the bar before selectObject is called with the tool's property
        // mask.
        owner.pushSettings();
        bar.selectObject(owner.getPropertyMask());
    }
}
