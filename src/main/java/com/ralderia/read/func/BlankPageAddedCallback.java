/*
 * Completes a blank-page insertion. On success with a non-null event, it sets the event's start
 * index to the controller's insert position, logs the event's six values, and dispatches the event
 * through the controller.
 */
package com.ralderia.read.func;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class BlankPageAddedCallback implements DM_Event.EventListener {
    final AddBlankPageMenuListener owner;

    BlankPageAddedCallback(AddBlankPageMenuListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int result, DM_Page page) {
        if (!success || event == null)
            return;
        // Slot 0, logged as startIndex, is overwritten with getAddIndex() before dispatch, so the
        // dispatched event carries the controller's position.
        event.mDatas.setValue(0, owner.owner.getAddIndex());
        AppLogger.info("jdoe", String.format("Add Blank Page --- startIndex: %d\npageCounts: %d\ncolor: %d\npageSizeIdx: %d\nStyleIndex: %d\nmOrientationIdx: %d",
                event.mDatas.getValue(0), event.mDatas.getValue(1), event.mDatas.getValue(2), event.mDatas.getValue(3), event.mDatas.getValue(4), event.mDatas.getValue(5)));
        owner.owner.dispatchSingleEvent(event);
    }

}
