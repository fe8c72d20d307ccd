/*
 * Binds the arrow tool to a slot of the custom toolbar. On selection it keeps the tool's color,
 * opacity and line width, adopts the slot's values and activates the tool. The slot's opacity is
 * converted from the 0–255 scale to 0–100 on the way. On deselection it drops the slot, restores
 * the kept values and clears the active tool.
 */
package com.ralderia.annot.line;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class ArrowToolStateListener extends CustomToolbarController.DefaultItemListener
{
    private final LineTool owner;

    ArrowToolStateListener(LineTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot annotProperties, CustomToolbarController.ToolbarCallback propertyView)
    {
        if (annotProperties.itemView.isSelected())
        {
            owner.annotProperties = annotProperties;
            owner.propertyView = propertyView;
            // The current values must be saved before the slot's values overwrite them. The saved
            // fields start at zero until a selection fills them, and a deselection restores
            // whatever they hold.
            owner.savedColor = owner.color;
            owner.savedOpacity = owner.opacity;
            owner.savedLineWidth = owner.lineWidth;
            owner.color = owner.annotProperties.item.color;
            owner.opacity = AnnotUtil.opacity255To100(owner.annotProperties.item.opacity);
            owner.lineWidth = owner.annotProperties.item.lineWidth;
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_COMMENT_ARROW");
            owner.reader.getToolManager().setActiveTool(owner);
            owner.selected = true;
            AppContext.getInstance().getSettings().putBoolean(owner.getName(), owner.selected);
        }
        else
        {
            // Clearing annotProperties stops applyToolPaint and onValueChanged from writing back
            // into a slot that is no longer selected.
            owner.annotProperties = null;
            owner.propertyView = null;
            owner.color = owner.savedColor;
            owner.opacity = owner.savedOpacity;
            owner.lineWidth = owner.savedLineWidth;
            owner.reader.getToolManager().setActiveTool(null);
        }
    }

    @Override
    public void onPropertyBarReady(PropertyBarActions propertyBarA)
    {
        // Same order as the annotation toolbar listener: configure the bar, route its changes to
        // the tool, then select the tool's type id.
        owner.setupPropertyBar(propertyBarA);
        owner.propertyBarManager.setPropertyListener(owner);
        propertyBarA.selectObject(owner.getTypeId());
    }
}
