/*
 * Connects the arrow entry of the annotation toolbar to its LineTool. Selecting the item activates
 * the tool, records two analytics events, marks the tool selected and stores that flag, then
 * highlights the item. Deselecting clears the active tool. Property bar updates are configured
 * from the tool and routed back to it, and the item's swatch color is read from the tool's current
 * color.
 */
package com.ralderia.annot.line;

import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class ArrowMenuItemListener extends AnnotToolbar.EmptyAnnotStyle
{
    private final LineTool owner;

    ArrowMenuItemListener(LineTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item)
    {
        if (item.isSelected())
        {
            UmengAnalytics.getInstance().onEvent("New_documentreadingpage_bottom_commentmenu_click_arrow");
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_ARROW");
            owner.reader.getToolManager().setActiveTool(owner);
            owner.selected = true;
            // The flag is written to app settings under the tool's name, so the selected state is
            // kept outside this object.
            AppContext.getInstance().getSettings().putBoolean(owner.getName(), owner.selected);
            owner.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
        }
        else
        {
            owner.reader.getToolManager().setActiveTool(null);
        }
    }

    @Override
    public void onPropertyBarChanged(PropertyBarActions propertyBarA)
    {
        // The bar is filled from the tool first, then property changes are pointed at the tool,
        // then the tool's type id is selected in the bar.
        owner.setupPropertyBar(propertyBarA);
        owner.propertyBarManager.setPropertyListener(owner);
        propertyBarA.selectObject(owner.getTypeId());
    }

    @Override
    public int getColor()
    {
        return owner.color;
    }
}
