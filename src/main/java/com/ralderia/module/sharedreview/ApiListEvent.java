package com.ralderia.module.sharedreview;

import com.ralderia.doc.model.DM_Event;

/**
 * Asks for the review service's API list: mDatas value 1 holds its address going in and the list
 * coming back. Nothing in the document changes.
 */
class ApiListEvent extends DM_Event {
    /** The lookup that sent this event. */
    final ApiListFetchTask task;

    ApiListEvent(ApiListFetchTask task) {
        this.task = task;
    }
}
