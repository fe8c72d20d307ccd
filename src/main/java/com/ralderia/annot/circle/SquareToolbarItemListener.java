/*
 * Lets a custom toolbar slot override the square tool's style while it is selected. Selecting the
 * slot saves the tool's color, opacity and the shared static defaultLineWidth, loads the slot's
 * values, binds the slot so the tool's setters write into it, and activates the tool. Deselecting
 * unbinds the slot, restores the saved values and clears the active tool.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class SquareToolbarItemListener extends CustomToolbarController.DefaultItemListener {
    final ShapeAnnotTool tool;

    SquareToolbarItemListener(ShapeAnnotTool tool) {
        this.tool = tool;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot oldItem, CustomToolbarController.ToolbarCallback callback) {
        if (oldItem.itemView.isSelected()) {
            tool.annotPropertyBar = oldItem;
            tool.annotPropertyController = callback;
            tool.savedColor = tool.color;
            tool.savedOpacity = tool.opacity;
            // defaultLineWidth is static, so the slot's width reaches every ShapeAnnotTool
            // instance until deselection restores it.
            tool.savedDefaultLineWidth = ShapeAnnotTool.defaultLineWidth;
            tool.color = tool.annotPropertyBar.item.color;
            // The slot stores alpha, which opacity255To100 converts back to the tool's opacity
            // scale.
            tool.opacity = AnnotUtil.opacity255To100(tool.annotPropertyBar.item.opacity);
            ShapeAnnotTool.defaultLineWidth = tool.annotPropertyBar.item.lineWidth;

            tool.reader.getToolManager().setActiveTool(tool);
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_SQUARE");
            tool.toolSelected = true;
            AppContext.getInstance().getSettings().putBoolean(tool.getName(), tool.toolSelected);
        } else {
            tool.annotPropertyBar = null;
            tool.annotPropertyController = null;
            tool.color = tool.savedColor;
            tool.opacity = tool.savedOpacity;
            ShapeAnnotTool.defaultLineWidth = tool.savedDefaultLineWidth;

            tool.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarReady(PropertyBarActions bar) {
        tool.pushSettings();
        bar.selectObject(tool.getPropertyMask());
    }
}
