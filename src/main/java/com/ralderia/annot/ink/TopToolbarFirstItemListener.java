package com.ralderia.annot.ink;

import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Ink toolbar item 164, the pencil: picks pen 0 (or drops it when picked again) and makes the ink
 * tool current while a pen is chosen.
 */
class TopToolbarFirstItemListener extends AnnotToolbar.EmptyAnnotStyle {
    final InkToolHandler owner;

    TopToolbarFirstItemListener(InkToolHandler owner) {
        this.owner = owner;
    }

    /**
     * The pen this item picks.
     */
    int getPenIndex() {
        return 0;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        // with the ink tool not in use, the item picks its pen anew rather than dropping the last one
        if (owner.reader.getToolManager().getActiveTool() != owner)
            owner.penIndex = -1;
        owner.selectPen(getPenIndex());
        if (owner.penIndex >= 0 && owner.reader.getToolManager().getActiveTool() != owner) {
            owner.reader.getToolManager().setActiveTool(owner);
        }
        if (owner.penIndex >= 0) {
            owner.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
        }
    }

    /**
     * Fills the property bar with the pen's colour, opacity and thickness and sends its changes to
     * the pen, as the eraser's item does.
     */
    @Override
    public void onPropertyBarChanged(PropertyBarActions btn) {
        owner.setupPropertyBar(btn);
        btn.setItems(owner.getPropertyItems());
        owner.propertyBarManager.setPropertyListener(owner);
    }
}
