package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Style changes from the property bar: 1 (or 128, a custom color) the color, 2 the opacity in
 * percent. They go to the selected attachment while one is edited, otherwise to the tool.
 */
class PropertyChangeListener implements PropertyBarActions.PropertyListener {
    final FileAttachmentModule owner;

    PropertyChangeListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onIntChanged(long property, int value) {
        if (property != 1 && property != 128 && property != 2) {
            return;
        }
        DM_Annot current = owner.reader.getDocView().getDocument().getCurrentAnnot();
        if (current instanceof FAT_Annot) {
            int color = property == 2 ? current.getColor() : value;
            int opacity = property == 2 ? Math.round(value * 255 / 100.0f) : current.getOpacity();
            owner.controller.modifyAttachment(current, color, opacity, ((FAT_Annot) current).getIconType(), null,
                    true, true, null, null);
            return;
        }
        if (property == 2) {
            owner.opacity = Math.round(value * 255 / 100.0f);
        } else {
            owner.color = value;
        }
        owner.propertyHandler.setStyle(owner.color, owner.opacity, owner.flagType);
        if (owner.quickMenu != null) {
            owner.quickMenu.item.color = owner.color;
            owner.quickMenu.item.opacity = owner.opacity;
            owner.quickMenuRefresher.onOpen();
        }
    }

    @Override
    public void onFloatChanged(long property, float value) {
        if (property == 2) {
            onIntChanged(property, Math.round(value));
        }
    }

    /**
     * The attachment style has no text values.
     */
    @Override
    public void onStringChanged(long property, String value) {
    }
}
