package com.ralderia.annot.tm.highlight;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Annotation-toolbar item 163, area highlight. Selecting it makes the highlight tool current in
 * area mode; deselecting it clears the current tool.
 */
class ToolbarShowListener extends AnnotToolbar.EmptyAnnotStyle {
    final HighlightTool tool;

    ToolbarShowListener(HighlightTool tool) {
        this.tool = tool;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        if (item.isSelected()) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_AREA_HIGHLIGHT");
            tool.setAreaMode(true);
            tool.reader.getToolManager().setActiveTool(tool);
            tool.setEnabled(true);
            tool.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
        } else {
            tool.reader.getToolManager().setActiveTool(null);
        }
    }

    @Override
    public void onPropertyBarChanged(PropertyBarActions propertyBar) {
        tool.refreshPropertyBar();
    }

    @Override
    public int getColor() {
        return tool.color;
    }
}
