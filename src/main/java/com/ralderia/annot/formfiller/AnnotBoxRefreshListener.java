/*
 * Event listener kept by a WidgetFormFiller.MessageHandler; it stores that owner, but its onEvent
 * body is empty, so any event passed to it causes no work.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotBoxRefreshListener implements DM_Event.EventListener {
    /**
     * Reference to the {@link WidgetFormFiller.MessageHandler} that owns this listener.
     */
    final WidgetFormFiller.MessageHandler owner;

        AnnotBoxRefreshListener(WidgetFormFiller.MessageHandler owner) {
            this.owner = owner;
        }

        /**
         * Success flag, event type and page are all ignored.
         */
        @Override
        public void onEvent(final DM_Event event, final boolean success, final int type, final DM_Page page) {
        }
    }
