package com.ralderia.annot.tm.highlight;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Annotation-toolbar item 157, text highlight. Selecting it makes the highlight tool current in
 * text mode; deselecting it clears the current tool.
 */
class ToolbarInitListener extends AnnotToolbar.EmptyAnnotStyle {
    final HighlightTool tool;

    ToolbarInitListener(HighlightTool tool) {
        this.tool = tool;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        if (item.isSelected()) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_HIGHLIGHT");
            tool.setAreaMode(false);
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
