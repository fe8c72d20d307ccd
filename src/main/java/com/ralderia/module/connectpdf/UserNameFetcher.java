/*
 * Background lookup of a requester's display name for a change message. It calls the user service
 * with the requester id and the access token, builds a name from the first record, and posts it to
 * UserNameCallback on the main thread with the change type, document name, flag and link it was
 * given. An empty response ends the task without posting, so that change message is never queued.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.TextBuilder;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class UserNameFetcher implements Runnable {
    final ConnectPdfNotifier owner;
    final String userId;
    final int changeType;
    final String docName;
    final int flag;
    final String fileLink;

    UserNameFetcher(ConnectPdfNotifier notifier, String userID, int change, String name,
                    int notifyFlag, String link) {
        owner = notifier;
        userId = userID;
        changeType = change;
        docName = name;
        flag = notifyFlag;
        fileLink = link;
    }

    @Override
    public void run() {
        String displayName = "";
        TextBuilder url = new TextBuilder();
        // The query string is ?cUserID=<id>&access-token=<token>, appended to the configured base
        // URL.
        url.append("?cUserID=").append(userId);
        url.append("&access-token=").append(AppFoxitAccount.getInstance().waitForAccessToken());
        String apiUrl = ServiceConfig.getInstance().getUrl("fcp_users");
        String responseText = HttpUtil.get("fcp_users", apiUrl + url.toString(), null);
        if (StringUtil2.isEmpty((CharSequence) responseText)) {
            return;
        }
        JSONTokener jsonTokener = new JSONTokener(responseText);
        try {
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            int ret = jsonObject.getInt("ret");
            // Only a ret of 0 is read; any other ret posts an empty name.
            if (ret == 0) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // The name is firstname, then a space and lastname when both are strings;
                // otherwise lastname alone, otherwise fullname. For example, firstname Jo with no
                // lastname gives Jo.
                if (dataArray.getJSONObject(0).opt("firstname") instanceof String) {
                    displayName = dataArray.getJSONObject(0).getString("firstname");
                    if (dataArray.getJSONObject(0).opt("lastname") instanceof String) {
                        displayName += " " + dataArray.getJSONObject(0).getString("lastname");
                    }
                } else if (dataArray.getJSONObject(0).opt("lastname") instanceof String) {
                    displayName = dataArray.getJSONObject(0).getString("lastname");
                } else if (dataArray.getJSONObject(0).opt("fullname") instanceof String) {
                    displayName = dataArray.getJSONObject(0).getString("fullname");
                }
                displayName = displayName.trim();
                // A non-empty name gets the email appended in parentheses, so Jo Li becomes Jo
                // Li(<userEmail>). An empty name is replaced by the email alone.
                if (!StringUtil2.isEmpty((CharSequence) displayName)) {
                    displayName += "(" + dataArray.getJSONObject(0).getString("userEmail") + ")";
                } else {
                    displayName = dataArray.getJSONObject(0).getString("userEmail");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String name = displayName.trim();
        AppContext.getInstance().getThreadManager().getMainHandler().post(new UserNameCallback(this, name));
    }
}
