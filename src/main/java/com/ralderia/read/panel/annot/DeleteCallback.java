package com.ralderia.read.panel.annot;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * The last queued comment was deleted (or not): it leaves the queue, and the list when deleted,
 * and the next one is deleted.
 */
class DeleteCallback implements DM_Event.EventListener {
    final AnnotPanel.AnnotController controller;

    DeleteCallback(AnnotPanel.AnnotController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        if (!controller.items.isEmpty()) {
            AnnotItem item = controller.items.remove(controller.items.size() - 1);
            if (success)
                controller.adapter.removeItem(item);
            item.setChecked(false);
            controller.updateSelection(false, item);
        }
        controller.deleteNext();
    }
}
