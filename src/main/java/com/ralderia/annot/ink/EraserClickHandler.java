/*
 * Annotation toolbar handler for the eraser item. Selecting the item applies a one-time default
 * width, logs usage events, makes the eraser handler the active tool and marks the item selected;
 * deselecting clears the active tool. Property bar changes are routed back to the eraser handler.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class EraserClickHandler extends AnnotToolbar.EmptyAnnotStyle {

    final EraserToolHandler owner;

    EraserClickHandler(EraserToolHandler p) {
        owner = p;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        if (item.isSelected()) {
            // On first use, derive the default eraser width from the stored thickness
            if(!AppContext.getInstance().getPreferences().getBoolean("ers", "isFirstClick", false))
            {
                Logger.log("ERASERTHICKNESS" + DisplayUtil.getInt("ERASER", "THICKNESS", 5));
                // A stored thickness of 5 (or none, since 5 is the fallback) gives default width
                // 7, 12 gives 16, and any other value leaves the width unchanged; the flag written
                // below stops this from running again.
                if(DisplayUtil.getInt("ERASER", "THICKNESS", 5) == 5)
                    owner.setDefaultWidth(7);
                else if(DisplayUtil.getInt("ERASER", "THICKNESS", 12) == 12)
                    owner.setDefaultWidth(16);
                AppContext.getInstance().getPreferences().putBoolean("ers", "isFirstClick", true);
            }
            UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_CommentMenu_Click_Eraser");
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_ERASER");
            // Switch to eraser tool
            owner.reader.getToolManager().setActiveTool(owner);

            owner.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
        } else {
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarChanged(PropertyBarActions btn) {
        // Order matters: the handler sets up the bar, then the bar is filled with its items, then
        // changes are wired back to the handler.
        owner.setupPropertyBar(btn);

        btn.setItems(owner.getPropertyItems());

        owner.propertyBarManager.setPropertyListener(owner);
    }
}
