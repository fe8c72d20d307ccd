package com.ralderia.annot.stamp;

import com.ralderia.doc.DocSelection;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Annotation-toolbar entry for stamps (item 153). Selecting it makes the stamp tool current, so a
 * tap on a page puts the chosen stamp there; the item shows the chosen stamp.
 */
class StampToolbarListener extends AnnotToolbar.EmptyAnnotStyle {
    final StampAnnotModule owner;

    StampToolbarListener(StampAnnotModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        if (item.isSelected()) {
            owner.reader.getToolManager().setActiveTool(owner.stampPanel);
            owner.reader.getMainFrame().getAnnotToolbar().setSelectedItem(item);
        } else {
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarChanged(PropertyBarActions actions) {
        owner.stampPanel.fillPropertyBar(actions);
    }

    @Override
    public int getStampType() {
        return owner.stampPanel.stampIndex;
    }
}
