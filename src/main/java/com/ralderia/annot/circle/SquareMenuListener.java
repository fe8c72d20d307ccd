/*
 * Connects the square tool to its annotation toolbar item, as the circle's listener does, but
 * first shows a one-time long-press hint. Selecting the item activates the tool, logs analytics
 * events and saves toolSelected under the tool's name; deselecting clears the active tool.
 * onPropertyBarChanged pushes the tool's color, opacity and width to the bar.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class SquareMenuListener extends AnnotToolbar.EmptyAnnotStyle {
    final ShapeAnnotTool tool;

    SquareMenuListener(ShapeAnnotTool tool) {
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
            // The hint comes before activation and appears only until its preference flag is set.
            tool.showLongPressHint();
            tool.reader.getToolManager().setActiveTool(tool);
            UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_CommentMenu_Click_Rectangle");
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_SQUARE");

            tool.toolSelected = true;
            AppContext.getInstance().getSettings().putBoolean(tool.getName(), tool.toolSelected);
            tool.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
        } else {
            tool.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }
}
