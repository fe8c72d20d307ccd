/*
 * Gathers join information for the current session on a worker thread and posts it to
 * manager.callbackHandler with what 5. arg1 is 1 when getStubValue returns an empty value and 0
 * otherwise. obj is a list of the display name followed by a joined flag. Before posting, the task
 * reloads the manager's annotation uid map and server time map.
 */
package com.ralderia.module.sharedreview;

import android.os.Message;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class UserInfoLoadTask implements Runnable {

    final ShareReviewManager manager;
    final String url;

    UserInfoLoadTask(ShareReviewManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        this.manager.lastDocKey = this.manager.currentDocKey;
        String userId = this.manager.requestHelper.getStubValue(AppFoxitAccount.getInstance().waitForAccessToken(), this.manager.sessionId, this.manager.cpdfDocId);
        int canJoin = StringUtil2.isEmpty(userId) ? 1 : 0;
        String displayName = "";
        boolean joined = false;
        int joinedStatus = this.manager.getJoinedStatus(this.manager.sessionId);
        // A negative joined status triggers a user lookup at url, and status 1 sets joined. Status
        // 0 or any other value leaves both defaults: an empty name and false.
        if (joinedStatus < 0) {
            String userInfo = this.manager.requestHelper.fetchCpdfUserInfo(this.url);
            if (!StringUtil2.isEmpty(userInfo)) {
                try {
                    JSONObject cpdfUser = new JSONObject(userInfo);
                    // A reply is used only when "ret" is "0" and "data" is a non-empty array, and
                    // then only its first entry.
                    if (cpdfUser.getString("ret").equals("0")) {
                        String users = cpdfUser.getString("data");
                        if (!StringUtil2.isEmpty(users) && !users.equals("[]")) {
                            JSONArray usersArray = new JSONArray(users);
                            displayName = usersArray.getJSONObject(0).getString("fullname");
                            // An empty fullname, or "null" in any letter case, gives the email
                            // alone; otherwise the name becomes "<fullname>(<userEmail>)". A JSON
                            // error keeps whatever name was assigned before it.
                            if (StringUtil2.isEmpty(displayName) || displayName.equalsIgnoreCase("null")) {
                                displayName = usersArray.getJSONObject(0).getString("userEmail");
                            } else {
                                displayName = displayName + "(" + usersArray.getJSONObject(0).getString("userEmail") + ")";
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (joinedStatus != 0) {
            if (joinedStatus == 1) {
                joined = true;
            }
        }
        // Both maps are reloaded on every path before the message is built.
        this.manager.reloadAnnotUidMap();
        this.manager.reloadServerTimeMap();
        AppLogger.debug("jdoe", "canJoin: " + canJoin);
        Message msg = new Message();
        msg.what = 5;
        msg.arg1 = canJoin;
        ArrayList msgData = new ArrayList();
        msgData.add(displayName);
        msgData.add(Boolean.valueOf(joined));
        msg.obj = msgData;
        this.manager.callbackHandler.sendMessage(msg);
    }
}
