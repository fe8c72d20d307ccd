package com.ralderia.annot.fileattachment;

import com.ralderia.doc.DocSelection;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The attachment item of the "more" toolbar: selecting it makes the attachment tool current,
 * deselecting it leaves the tool.
 */
class PropertyBarListener extends AnnotToolbar.EmptyAnnotStyle {
    final FileAttachmentModule owner;

    PropertyBarListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(ITB_BaseItem item) {
        if (item.isSelected()) {
            owner.reader.getToolManager().setActiveTool(owner.propertyHandler);
        } else {
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
        }
    }

    @Override
    public void onPropertyBarChanged(PropertyBarActions propertyBar) {
        owner.setupPropertyTab();
    }

    @Override
    public int getColor() {
        return owner.color;
    }
}
