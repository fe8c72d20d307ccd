/*
 * Toolbar item listener for the insert-text entry. Selecting the item logs two analytics events,
 * makes the tool active, sets committed to true and stores it in settings under the tool's name,
 * then marks the item selected in the annot toolbar. Deselecting only clears the active tool. A
 * property bar change calls refreshState, and the toolbar reads the item color from tool.color.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class InsertTextItemListener extends AnnotToolbar.EmptyAnnotStyle {
    final InsertTextTool tool;

    InsertTextItemListener(InsertTextTool insertTextTool) {
        super();
        tool = insertTextTool;
    }

    @Override
    public void onItemSelected(ITB_BaseItem itb_baseitem)
    {
        // An item that is no longer selected means the tool is being turned off, so nothing is
        // logged and committed stays as it was.
        if (!itb_baseitem.isSelected()) {
            tool.documentManager.getToolManager().setActiveTool((DocSelection) null);
            return;
        }
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_CommentMenu_Click_Insert");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_INSERT");

        tool.documentManager.getToolManager().setActiveTool(tool);
        tool.committed = true;
        // Persists committed under tool.getName(), the key the settings store uses for this tool.
        AppContext.getInstance().getSettings().putBoolean(tool.getName(), tool.committed);
        tool.documentManager.getMainFrame().getAnnotToolbar().setSelectedItem(itb_baseitem);
    }

    @Override
    public void onPropertyBarChanged(PropertyBarActions propertybaractions)
    {
        tool.refreshState();
    }

    @Override
    public int getColor()
    {
        return tool.color;
    }
}
