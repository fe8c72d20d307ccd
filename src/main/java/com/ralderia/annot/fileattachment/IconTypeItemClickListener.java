/*
 * Applies an icon type picked from the property bar list. The row position becomes flagType and
 * the list highlight is updated. The choice then goes either to the creation tool or to the
 * annotation being edited, and also to the custom toolbar slot if one is attached.
 */
package com.ralderia.annot.fileattachment;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.AppContext;

class IconTypeItemClickListener implements AdapterView.OnItemClickListener {
    final FileAttachmentModule owner;

    IconTypeItemClickListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {
        owner.flagType = position;
        owner.iconAdapter.setSelectedPosition(owner.flagType);
        owner.iconAdapter.notifyDataSetChanged();

        // If the creation tool is active, only the style for new attachments changes. Otherwise,
        // if the attachment handler owns the current annotation, that annotation's icon changes,
        // and the tool's style follows only when property sync is on.
        if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == owner.propertyHandler) {
            owner.propertyHandler.setStyle(owner.color, owner.opacity, owner.flagType);
            owner.pageEventListener.onUpdate(null);
        } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == owner.controller) {
            owner.controller.setAnnotIconType(owner.flagType);
            if (AppContext.getInstance().getSettings().isPropertySyncEnabled()) {
                owner.propertyHandler.setStyle(owner.color, owner.opacity, owner.flagType);
                owner.pageEventListener.onUpdate(null);
            }
        }

        // The slot stores the same index; for example, row 3 (tag) gives style 3. onOpen then
        // refreshes the slot.
        if (owner.quickMenu != null) {
            owner.quickMenu.item.style = owner.flagType;
            owner.quickMenuRefresher.onOpen();
        }
    }
}
