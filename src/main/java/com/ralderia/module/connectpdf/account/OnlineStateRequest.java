/*
 * Worker job that reports an online state to the service for an access token: 1 from
 * checkOnlineState, 0 from logout2. It picks the token, gets an id from ConnectPdfTool, posts
 * cAppID and cState as JSON to the online-state URL, and hands the HTTP result to callback. A
 * reply whose message is APP_IS_NOT_EXIST then queues a SyncTask on the UI thread.
 */
package com.ralderia.module.connectpdf.account;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.sync.BlockingSignal;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.ConnectPdfTool;
import com.ralderia.module.connectpdf.ServiceConfig;

import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

class OnlineStateRequest implements Runnable {
   final AppFoxitAccount account;
   final ResultCallback callback;
   final int state;
   final String token;

   OnlineStateRequest(AppFoxitAccount owner, String requestToken, ResultCallback resultCallback, int onlineState) {
      this.account = owner;
      this.token = requestToken;
      this.callback = resultCallback;
      this.state = onlineState;
   }

   @Override
   public void run() {
      String accessToken;
      // Null means the account's current token, read when the job runs.
      if(this.token == null) {
         accessToken = this.account.getAccessToken();
      } else {
         accessToken = this.token;
      }

      // No token: nothing is sent, and callback hears success with code 0.
      if(StringUtil2.isEmpty(accessToken)) {
         if(this.callback != null) {
            this.callback.onResult(true, Integer.valueOf(0), null, null);
         }
         return;
      }

      String result;
      try {
         JSONObject request = new JSONObject();
         String[] appIds = new String[]{ConnectPdfTool.getDocId()};
         // The one-element array lets LoginCallback hand the id back to this blocked thread.
         if(StringUtil2.isEmpty(appIds[0])) {
            // 等待登录回调填充 appIds[0]
            BlockingSignal latch = new BlockingSignal();
            ConnectPdfTool.login(new LoginCallback(this, appIds, latch));
            latch.waitForSignal();
         }
         request.put("cAppID", appIds[0]);
         request.put("cState", state);
         URL url = new URL(ServiceConfig.getInstance().getUrl("fcp_users_online_state") + "?access-token=" + accessToken);
         AppResult appResult = new AppResult();
         result = HttpUtil.post("fcp_users_online_state", url.toString(), request.toString(), appResult);
         if(this.callback != null) {
            // Callback gets appResult.mResult cast to Integer.
            this.callback.onResult(true, (Integer)appResult.mResult, null, null);
         }
      } catch (Exception e) {
         // Any failure while building or sending reports false with code 404 and skips reading the
         // reply.
         if(this.callback != null) {
            this.callback.onResult(false, Integer.valueOf(404), null, null);
         }
         e.printStackTrace();
         return;
      }

      try {
         if(!StringUtil2.isEmpty(result)) {
            JSONObject response = (JSONObject)(new JSONTokener(result)).nextValue();
            // Only the message APP_IS_NOT_EXIST leads to a SyncTask; a reply without that key, or
            // one that is not an object, throws and is ignored.
            if(!response.getString("message").equals("TOKEN_ERROR")
                  && "APP_IS_NOT_EXIST".equals(response.getString("message"))) {
               AppContext.getInstance().getThreadManager().runOnUiThread(new SyncTask(this));
            }
         }
      } catch (Exception ignored) {
      }
   }

}
