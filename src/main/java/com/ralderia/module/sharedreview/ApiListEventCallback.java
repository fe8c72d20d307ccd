/*
 * Receives the result of the API-list event raised by ApiListFetchTask. On success it stores and
 * parses the list; on failure it reports code 2 through manager.uiHandler.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ApiListEventCallback implements DM_Event.EventListener {

    final ApiListFetchTask task;

    ApiListEventCallback(ApiListFetchTask task) {
        this.task = task;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
        // retryIndex is preset to 2 and reset to 0 only when a non-empty list arrives. A
        // successful event with an empty list returns without posting anything.
        this.task.manager.retryIndex = 2;
        if (success) {
            try {
                String apiList = (String) event.mDatas.getValue(1);
                if (apiList.length() > 0) {
                    this.task.manager.retryIndex = 0;
                    this.task.manager.settings.putString("ShareReviewModule", "ApiList", apiList);
                    this.task.manager.requestHelper.parseUrlConfig(apiList);
                    this.task.manager.postCleanupTask();
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Reached only when success is false; the code travels in arg1.
        Message msg = new Message();
        msg.arg1 = this.task.manager.retryIndex;
        this.task.manager.uiHandler.sendMessage(msg);
    }
}
