/*
 * Loads the user record for the stored email, then asks the tool manager to fetch the API list
 * from the settings URL, handing the reply to ApiListEventCallback. Failures are reported by
 * setting manager.retryIndex and posting it in arg1 to manager.uiHandler: -1 for no stored
 * credentials, 1 for an empty user record or URL.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Event;

class ApiListFetchTask implements Runnable {

    final ShareReviewManager manager;

    ApiListFetchTask(ShareReviewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!StringUtil2.hasStoredCredentials()) {
            this.manager.retryIndex = -1;
        }
        else {
            this.manager.account.userInfo = this.manager.requestHelper.fetchUserByEmail(this.manager
                    .account.email);
            if (this.manager.account.userInfo.length() == 0) {
                this.manager.retryIndex = 1;
            }
            else {
                String apiUrl = this.manager.requestHelper.getSettingInfoUrl();
                if (apiUrl == null || apiUrl.length() < 1) {
                    this.manager.retryIndex = 1;
                }
                else {
                    DM_Event event = new ApiListEvent(this);
                    event.mDatas.setValue(1, apiUrl);
                    this.manager.docContext.getToolManager().notifyEvent(1, "ShareReviewTool", event, this.manager.docContext.getDocView().getDocument(), new ApiListEventCallback(this));
                    // Once the event is dispatched, reporting is left to the callback, so nothing
                    // is posted from here.
                    return;
                }
            }
        }
        // Only nonzero codes are posted. On the paths that reach this line the code is -1 or 1.
        if (this.manager.retryIndex != 0) {
            Message msg = new Message();
            msg.arg1 = this.manager.retryIndex;
            this.manager.uiHandler.sendMessage(msg);
        }
    }
}
