/*
 * Event listener kept by a WidgetFormFiller.MessageHandler; its onEvent body is empty, so it does
 * no work for any event it receives.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class WholePageRefreshListener implements DM_Event.EventListener {
    /**
     * Reference to the {@link WidgetFormFiller.MessageHandler} that owns this listener.
     */
    final WidgetFormFiller.MessageHandler owner;

        WholePageRefreshListener(WidgetFormFiller.MessageHandler owner) {
            this.owner = owner;
        }

        /**
         * Success flag, event type and page are all ignored.
         */
        @Override
        public void onEvent(final DM_Event event, final boolean success, final int type, final DM_Page page) {
        }
    }
