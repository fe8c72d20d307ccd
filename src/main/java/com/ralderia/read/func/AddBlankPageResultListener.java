/*
 * Takes the settings chosen in the add-blank-page dialog, moves the start index to the
 * controller's insert position, and hands the event to handleAddDocuments. A failed result or a
 * null event does nothing.
 */
package com.ralderia.read.func;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddBlankPageResultListener implements DM_Event.EventListener {
    final AddBlankPageClickListener parent;

    AddBlankPageResultListener(AddBlankPageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
        if (success && event != null) {
            // Slot 0 holds the start index, and the dialog's own value is replaced so the pages go
            // in at getAddIndex(). As the log shows, slots 1 to 5 carry page count, color, size
            // index, style index and orientation index.
            event.mDatas.setValue(0, parent.owner.getAddIndex());
            AppLogger.debug("suyu", String.format("Add Blank Page --- startIndex: %d\npageCounts: %d\n"
                            + "color: %d\npageSizeIdx: %d\nStyleIndex: %d\nmOrientationIdx: %d",
                    event.mDatas.getValue(0), event.mDatas.getValue(1),
                    event.mDatas.getValue(2), event.mDatas.getValue(3),
                    event.mDatas.getValue(4), event.mDatas.getValue(5)));
            ThumbnailController.handleAddDocuments(parent.owner, event);
        }
    }
}
