/*
 * Connects the circle tool to its annotation toolbar item. Selecting the item activates the tool,
 * logs analytics events and saves toolSelected under the tool's name; deselecting it clears the
 * active tool. getColor reports the tool's current color, and onPropertyBarChanged pushes the
 * tool's style into the property bar.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class CircleMenuListener extends AnnotToolbar.EmptyAnnotStyle {
    final ShapeAnnotTool tool;

    CircleMenuListener(ShapeAnnotTool tool) {
        this.tool = tool;
    }

    @Override
    public int getColor() {
        return tool.color;
    }

    @Override
    public void onPropertyBarChanged(PropertyBarActions bar) {
        tool.pushSettings();
        bar.selectObject(tool.getPropertyMask());
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        if (item.isSelected()) {
            tool.reader.getToolManager().setActiveTool(tool);
            UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_CommentMenu_Click_Circle");
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_CIRCLE");

            // Keeping toolSelected true stops onTouchEvent from deactivating the tool after each
            // finished shape.
            tool.toolSelected = true;
            AppContext.getInstance().getSettings().putBoolean(tool.getName(), tool.toolSelected);
            tool.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
        } else {
            tool.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

}
