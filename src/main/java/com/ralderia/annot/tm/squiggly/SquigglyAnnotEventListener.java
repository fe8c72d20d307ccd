/*
 * Reacts to the squiggly toolbar slot being toggled. Selecting the slot saves the controller's
 * current color and thickness, replaces them with the slot item's values and makes the squiggly
 * tool active. Deselecting it clears the slot and callback, restores the saved values and sets no
 * active tool.
 */
package com.ralderia.annot.tm.squiggly;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocSelection;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;

class SquigglyAnnotEventListener extends CustomToolbarController.DefaultItemListener {
    final SquigglyController tool;

    SquigglyAnnotEventListener(SquigglyController tool) {
        this.tool = tool;
    }

    @Override
    public void onItemSelected(CustomToolbarController.ToolSlot slot, CustomToolbarController.ToolbarCallback callback) {
        if (slot.itemView.isSelected()) {
            this.tool.slot = slot;
            this.tool.toolbarCallback = callback;
            // The old values are saved before being overwritten so that the deselect branch can
            // restore the values in use before this slot.
            this.tool.prevColor = this.tool.color;
            this.tool.prevThickness = this.tool.thickness;
            this.tool.color = this.tool.slot.item.color;
            // The slot item's opacity field supplies the thickness value.
            this.tool.thickness = this.tool.slot.item.opacity;
            this.tool.squigglyTool.setProperties(this.tool.color, this.tool.thickness);
            StatisticManager.getInstance().onEvent(this.tool.reader.getMainFrame().getActivity(), "EVENT_READ_COMMENT_SQUIGGLY");
            // The tool is set as the active tool before it is activated, after its properties are
            // already applied.
            AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(this.tool.squigglyTool);
            this.tool.squigglyTool.setActive(true);
        } else {
            this.tool.slot = null;
            this.tool.toolbarCallback = null;
            this.tool.color = this.tool.prevColor;
            this.tool.thickness = this.tool.prevThickness;
            this.tool.squigglyTool.setProperties(this.tool.color, this.tool.thickness);
            // The cast picks the DocSelection overload of setActiveTool for the null argument.
            AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarReady(PropertyBarActions barActions) {
        this.tool.squigglyTool.showPropertyBar();
    }
}
