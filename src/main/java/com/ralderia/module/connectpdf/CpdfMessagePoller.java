/*
 * Polls the server for messages on a worker thread with its own looper, and turns the replies into
 * messages for a handler bound to the thread that constructed the poller. startPolling runs a
 * PollingThreadTask, which creates pollHandler. Each message 6 on it builds a request, calls
 * pollMessages and fetchVersionNotifications, then schedules the next 6 after askMsgIntervalMs.
 * Replies go to messageHandler as what 1, 5, 7, 8 or 9, and its handler passes them to the
 * notifier of the module found by name. PollingConfigTask and the polling thread both overwrite
 * the interval fields.
 */
package com.ralderia.module.connectpdf;

import android.os.Handler;
import android.os.Message;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.TextBuilder;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CpdfMessagePoller {
	
	/**
	 * Runs on the looper of the thread that created the poller, so work posted from the polling
	 * thread is handled there and not on the network thread.
	 */
	class MessagePollHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			// This name must match ConnectPdfMessageBoxModule.getName. The lookup is repeated on
			// every message.
			ConnectPdfMessageBoxModule mbm = (ConnectPdfMessageBoxModule) AppContext.getInstance().getModuleByName("Foxit_CTP_MessageBox");
			//过滤掉一些消息
			if(msg.what == 4 || 
					msg.what == 5){
				return;
			}
            switch (msg.what) {
			case 1:
				try {
					// msg.obj is the non-empty data array posted by fetchVersionNotifications, and
					// only its first notification is shown.
					JSONArray array = (JSONArray) msg.obj;
					if (array.length() > 0) {
						JSONObject dataObj = array.getJSONObject(0);
						mbm.manager.showUpdateNotification(dataObj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 4:  // share review start
				JSONObject startInfo = (JSONObject) msg.obj;
				reviewStarted = true;
				try{
					if(AppContext.getInstance().getReaderContext().getDocView().getDocument() != null)
						AppContext.getInstance().getShareReviewManager().startReview(startInfo.getString("reviewSessionID"), startInfo.getString("cUserID"), startInfo.getInt("isAnonymous") == 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
                break;
				
			case 5:  // share review end
				JSONObject endInfo = (JSONObject) msg.obj;
				try {
					String sessionID = endInfo.getString("reviewSessionID");
					if(reviewSessionIds.contains(sessionID)){
						reviewSessionIds.remove(sessionID);
					}
					if(AppContext.getInstance().getReaderContext().getDocView().getDocument() != null)
						AppContext.getInstance().getShareReviewManager().endReview(endInfo.getString("reviewSessionID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 7:
				try{
					// For the change types listed, the message is dropped. If changeType can't be
					// read, the exception is swallowed and the message is still forwarded.
					int changedType = ((JSONObject) msg.obj).getInt("changeType");
					if(changedType == 0 || changedType == 2 || changedType == 3
							|| changedType == 4
							|| changedType == 5
							|| changedType == 6 
							|| changedType == 1 
							|| changedType == 9 
							|| changedType == 10
							|| changedType == 8) return;
				  }catch(Exception x){}
				// Reached by changes that mapChangeToWhat maps to 7, namely changeType 1, 2, 9 or
				// 10.
				mbm.manager.handleDeliveryChange((JSONObject) msg.obj);
				break;
				
			case 8:
				try{
					int changedType = ((JSONObject) msg.obj).getInt("changeType");
					if(changedType == 0 || changedType == 2  || changedType == 3
							|| changedType == 4 
							|| changedType == 5 
							|| changedType == 6
							|| changedType == 1 
							|| changedType == 9 
							|| changedType == 10
							|| changedType == 8) return;
				  }catch(Exception x){}
				// Reached by every changeType that mapChangeToWhat does not map to 7.
				mbm.manager.handleChangeMessage((JSONObject) msg.obj);
				break;
				
			case 9: //消息数量
				// msg.obj is the boxed untreatedNotify count posted for type 110 entries, and the
				// cast unboxes it.
				int noticeCount = (int) msg.obj;
				AppContext.getInstance().getShareReviewManager().setNoticeCount(noticeCount);
		      break;
			}
			
		}
	}
	/**
	 * Delay in milliseconds between polling cycles. The constructor replaces it from preferences,
	 * and PollingConfigTask or a nextPollingTime value in a reply replaces it again.
	 */
	long askMsgIntervalMs = 15000L;
	/**
	 * Set to the same value as askMsgIntervalMs whenever the server supplies one, and stored in
	 * preferences in seconds.
	 */
	long srIntervalMs = 10000L;
	/**
	 * Filled from maxPollingNotResultCount by PollingConfigTask.
	 */
	int maxNotResultCount = 1000;
	private ArrayList<String> reviewSessionIds = new ArrayList<String>();
	private boolean reviewStarted = false;
	/**
	 * Type 106 share entries are posted as what 5 only while this is true.
	 */
	private boolean shareActive = false;
	
	private Runnable pollTask;
	/**
	 * Created on the polling thread by PollingThreadTask, so it is null until that thread has
	 * started.
	 */
	Handler pollHandler;
	/**
	 * Holds at most one entry, the latest type 106 element whose shareState is non-zero.
	 */
	private ArrayList<JSONObject> shareInfos = new ArrayList<JSONObject>();
	
	private MessagePollHandler messageHandler = new MessagePollHandler();
	
	
	public CpdfMessagePoller() {
		// Preferences hold seconds, so the defaults 15 and 10 become 15000 and 10000 ms.
		askMsgIntervalMs = AppContext.getInstance().getPreferences().getInt("msgCenter", "mAskMsgIntervalTime",15) * 1000;
		
		srIntervalMs = AppContext.getInstance().getPreferences().getInt("msgCenter", "mAskSRIntervalTime",10) * 1000;
	}
	
	/**
	 * Each call starts another looper thread and replaces pollTask. pollHandler ends up pointing
	 * at the newest thread.
	 */
	public void startPolling() {
		AppContext.getInstance().getThreadManager().execute(createPollRunnable());
	}
	
	/**
	 * Quitting the looper ends Looper.loop in PollingThreadTask and drops any pending delayed
	 * message 6. This does nothing if polling never started.
	 */
	public void stopPolling() {
		if(pollHandler != null){
			pollHandler.getLooper().quit();
		}
	}
	
	/**
	 * Runs one fetchVersionNotifications on the thread manager instead of the calling thread.
	 */
	public void scheduleVersionNotify() {
		AppContext.getInstance().getThreadManager().execute(new VersionNotifyTask(this));

	}
	
	 private final Runnable createPollRunnable()
	    {
	        pollTask = new PollingThreadTask(this);
	        return pollTask;
	    }

	/**
	 * Asks the polling thread for a cycle right away, without waiting for the scheduled delay.
	 */
	public void requestPoll()
	{
		if (pollHandler != null)
			pollHandler.sendEmptyMessage(6);
	}

	public void fetchPollingConfig()
	{
		// Polling config is fetched only with a non-empty access token, even though
		// PollingConfigTask can also build a URL without one.
		if (StringUtil2.isEmpty(AppFoxitAccount.getInstance().waitForAccessToken()))
			return;
		AppContext.getInstance().getThreadManager().execute(new PollingConfigTask(this));
	}

	/**
	 * Called on the polling thread and by VersionNotifyTask. It needs a token, an open document
	 * and a non-empty cDocID, and it returns quietly otherwise.
	 */
	final void fetchVersionNotifications()
	{
		if (StringUtil2.isEmpty(AppFoxitAccount.getInstance().waitForAccessToken()))
			return;
		if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
			return;
		DM_Document dm_document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		String cdocid = dm_document.getCpdfDocId();
		String cversionId = dm_document.getCpdfVersionId();
		if (StringUtil2.isEmpty(cdocid))
			return;
		// For example, with doc id d1 and version v2 the query is
		// ?cDocID=d1&cVersionID=v2&latest=1&access-token= followed by the token.
		TextBuilder s1 = new TextBuilder();
		s1.append("?cDocID=").append(cdocid);
		s1.append("&cVersionID=").append(cversionId);
		s1.append("&latest=").append(1);
		s1.append("&access-token=").append(AppFoxitAccount.getInstance().waitForAccessToken());
		String url = ServiceConfig.getInstance().getUrl("fcp_documents_version_notification") + s1.toString();
		String result = HttpUtil.get("fcp_documents_version_notification", url, null);
		if (StringUtil2.isEmpty(result))
			return;
		try
		{
			JSONObject obj = (JSONObject) (new JSONTokener(result)).nextValue();
			if (obj.getInt("ret") == 0)
			{
				JSONArray data = null;
				if (!obj.isNull("data"))
				{
					data = obj.getJSONArray("data");
				}
				// A reply counts only when ret is 0 and data is a non-empty array, which is then
				// handled as what 1.
				if (data != null && data.length() != 0)
				{
					messageHandler.obtainMessage(1, data).sendToTarget();
				}
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * Runs on the polling thread with the JSON built by buildPollRequest. Every HTTP call it
	 * makes, including markMessageDelivered, blocks that thread.
	 */
	void pollMessages(String request) {
		// Without a token nothing is polled. The notifier is asked to check enforced tracking only
		// for an open document with security type 512, tracking enforced, and no server time.
		if (StringUtil2.isEmpty(AppFoxitAccount.getInstance().waitForAccessToken())) {
            DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
			if (doc != null && doc.getSecurityType() == 512 && doc.isEnforceTracking() && StringUtil2.isEmpty(ConnectPdfHelper.fetchServerTime()))
				((ConnectPdfMessageBoxModule)AppContext.getInstance().getModuleByName("Foxit_CTP_MessageBox")).manager.checkEnforceTracking();
			return;
		}
		String url = ServiceConfig.getInstance().getUrl("fcp_messages_polling");
		String result = HttpUtil.post("fcp_messages_polling", url, request, null);
	    // An empty reply, such as a failed request, also triggers the enforced-tracking check.
	    if (StringUtil2.isEmpty(result))
	        ((ConnectPdfMessageBoxModule)AppContext.getInstance().getModuleByName("Foxit_CTP_MessageBox")).manager.checkEnforceTracking();
	    else
	    {
	        try
	        {
	            // A reply that is not a JSON object throws ClassCastException, which the catch
	            // below treats as a poll error.
	            JSONObject jsonobject = (JSONObject) (new JSONTokener(result)).nextValue();
	            if (jsonobject.isNull("ret"))
	                return;
	            // A ret other than 0 falls through to the TOKEN_ERROR check further down.
	            if (jsonobject.getInt("ret") == 0)
	                if (jsonobject.isNull("data"))
	                    return;
	                else
	                {
	                    JSONArray jsonarray = jsonobject.getJSONArray("data");
	                    if (jsonarray.length() != 0)
	                    {
	                        int j;
	                        // only the first entry carrying nextPollingTime is used
	                        for (j = 0; j < jsonarray.length(); j++)
	                        {
	                            JSONObject jsonobj1 = jsonarray.getJSONObject(j);
	                            if (jsonobj1.isNull("nextPollingTime"))
	                            	continue;
	                            // The value is in seconds, so 30 makes both intervals 30000 ms.
	                            // The loop stops at the first entry with the key even when the
	                            // value is 0, which keeps the old interval.
	                            int nextPollingTime = jsonobj1.getInt("nextPollingTime");
	                            if (nextPollingTime != 0)
	                            	askMsgIntervalMs = srIntervalMs = nextPollingTime * 1000;
	                            break;

	                        }

	                        for (j = 0; j < jsonarray.length(); j++)
	                        {
	                            JSONObject jsonobj = jsonarray.getJSONObject(j);
	                            // Posts MessageCodeTask to the main thread. If the token has
	                            // become empty by then, the rest of the reply is abandoned.
	                            if (!jsonobj.isNull("messageCode") && jsonobj.getInt("messageCode") == 210007)
	                            {
	                            	String atk = AppFoxitAccount.getInstance().waitForAccessToken();
	    	                        if (StringUtil2.isEmpty(atk))
	    	                            return;
	    	                        AppContext.getInstance().getThreadManager().getMainHandler().post(new MessageCodeTask(this));
	                            }
	                            if (jsonobj.isNull("parameter"))
	                                continue;
	                            JSONObject jsonobj2 = jsonobj.getJSONObject("parameter");
	                            if (jsonobj2.isNull("type"))
	                                continue;
	                            // parameter.type is a numeric string; parseMessageType turns 102,
	                            // 103 and 105 into 1, 2 and 4, and every other value into -1.
	                            String type = jsonobj2.getString("type");
	                            int messageType = parseMessageType(type);
	                            if (jsonobj.isNull("data"))
	                                continue;
	                            // For type 110, data is an object holding the unread count, while
	                            // for every other type it is an array of elements.
	                            if (StringUtil2.isEqual(type, "110"))
	                            {
	                                JSONObject jsonobj4 = jsonobj.getJSONObject("data");
	                                if (!jsonobj4.isNull("untreatedNotify"))
	                                {
	                                    int noticeCount = jsonobj4.getInt("untreatedNotify");
	                                    messageHandler.obtainMessage(9, Integer.valueOf(noticeCount)).sendToTarget();
	                                }
	                            } else
	                            {
	                                JSONArray jsonarray1 = jsonobj.getJSONArray("data");
	                                if (jsonarray1.length() != 0)
	                                {
	                                    for (int j1 = 0; j1 < jsonarray1.length(); j1++)
	                                    {
	                                        JSONObject jsonobj3 = jsonarray1.getJSONObject(j1);
	                                        switch (messageType)
	                                        {
	                                        case 2:
	                                        case 1:
	                                        case 4:
	                                        	// An element is forwarded only when isEffective is 1
	                                        	// and changeType is present.
	                                        	if(jsonobj3.isNull("isEffective") 
	                                        			|| jsonobj3.isNull("changeType") 
	                                        					|| jsonobj3.getInt("isEffective") != 1) {
	                                        		break;
	                                        	}
	                                            // changeType 1, 2, 9 or 10 is posted as what 7, and
	                                            // any other changeType as what 8.
	                                            messageHandler.obtainMessage(mapChangeToWhat(jsonobj3.getInt("changeType")), jsonobj3).sendToTarget();
	                                            if(!jsonobj3.isNull("_id"))
	                                            	markMessageDelivered(messageType, jsonobj3.getString("_id"));
	                                            break;
	                                        default:
	                                            // A continue inside this switch moves on to the next
	                                            // element of the inner data array.
	                                            if ("106".equals(type)) {
	                                                if (!jsonobj3.isNull("shareState")){
	                                                    // Each element with a shareState replaces the
	                                                    // previous share info. A shareState of 0 leaves the
	                                                    // list empty.
	                                                    shareInfos.clear();
	                                                    if (jsonobj3.getInt("shareState") != 0) {
	                                                        shareInfos.add(jsonobj3);
	                                                    }
	                                                }
	                                                if (shareInfos.size() == 0 || !shareActive ||
	                                                        shareInfos.get(0).isNull("reviewSessionID"))
	                                                    continue;
	                                                messageHandler.obtainMessage(5, shareInfos.get(0)).sendToTarget();
	                                            }
	                                        	break;
	                                        }
	                                    }

	                                }
	                            }
	                        }

	                    }
	                    return;
	                }
	            // The message key is required here. If it is missing, the JSONException is caught
	            // and only logged.
	            if (jsonobject.getString("message").equals("TOKEN_ERROR"))
	            {
	                String atk = AppFoxitAccount.getInstance().waitForAccessToken();
                    if (StringUtil2.isEmpty(atk))
                        return;
                    AppContext.getInstance().getThreadManager().getMainHandler().post(new TokenErrorTask(this));
	            }
	        }
	        catch (Exception e)
	        {
	        	String error = e.getMessage();
				if (error != null) {
					AppLogger.debug("cpdf_getMsg_err", error);
				}
				// JSON errors are only logged, but any other exception, such as a
				// ClassCastException or a runtime error from the network helper, posts
				// PollErrorTask to the main thread.
				if (e instanceof JSONException) {
				}
				else{
					AppContext.getInstance().getThreadManager().getMainHandler().post(new PollErrorTask(this));
				}
	        }
	    }
	}
	
	/**
	 * Sends a PUT to the messages endpoint with the token in the query and a body such as
	 * {"msgType":2,"id":"x","isEffective":1,"isDelivery":1}. msgType is the mapped value 1, 2 or
	 * 4, not the raw type string.
	 */
	private void markMessageDelivered(int type, String _id) {
		String url;
		TextBuilder params;
		params = new TextBuilder();
		params.append("?access-token=").append(AppFoxitAccount.getInstance().waitForAccessToken());
		url = ServiceConfig.getInstance().getUrl("fcp_messages") + params.toString();
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("msgType", type);
			json.put("id", _id);
			json.put("isEffective", 1);
			json.put("isDelivery", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.put("fcp_messages", url, json.toString(), null);
	}
	
    /**
     * Example: "103" gives 2. Both "110" and a non-numeric string give -1, so they reach the
     * default branch in pollMessages.
     */
    private int parseMessageType(String s)
    {
        int result = -1;
        try
        {
        	int iTypeNum  = Integer.parseInt(s);
        	switch(iTypeNum){
        	case 102:
        		result = 1;
        		break;
            case 103:
                result = 2;
                break;
            case 105:
                result = 4;
                break;
            default:
            	break;
        	}
        }
        catch  (Exception exception) { }
        return result;
    }
    
    /**
     * Builds a body such as
     * {"parameterList":[{"token":"t","type":102},{"token":"t","type":103,"cAppID":"d"}]}, with one
     * entry per type in the order given.
     */
    String buildPollRequest(int types[], String docId)
    {
        JSONObject jsonObj;
        JSONObject jsonobj;
        JSONArray jsonarray;
        jsonObj = new JSONObject();
        jsonarray = new JSONArray();
        try
        {
        	jsonObj.put("parameterList", jsonarray);
        	for(int i = 0; i < types.length;i++){
        		int iSubType = types[i];
        		jsonobj = new JSONObject();
        		String atk;
        		atk = AppFoxitAccount.getInstance().waitForAccessToken();
        		if ( atk != null)
        		{
        		    jsonobj.put("token", AppFoxitAccount.getInstance().waitForAccessToken());
        		}
        		else
        		{
        			jsonobj.put("token", "");
        		}
        		jsonobj.put("type",iSubType);
        		// Only type 103 carries the document id, and a null id is sent as an empty string.
        		if (iSubType == 103)
        		{
                	String docId1;
                	if (docId != null)
                    {
                        docId1 = docId;
                    } else {docId1="";}
                	jsonobj.put("cAppID", docId1);
        		}
        		jsonarray.put(jsonobj);
        	}
        }
        catch (Exception exception)
        {
        	exception.printStackTrace();
            // The empty string is returned only when building the JSON fails.
            return "";
        }
        return jsonObj.toString();
    }
    
	/**
	 * Picks the handler message code: 1, 2, 9 and 10 give 7, and any other value gives 8, so 3
	 * maps to 8.
	 */
	private int mapChangeToWhat(int changeType) {
		if(changeType == 1
				|| changeType == 2
				|| changeType == 10
				|| changeType == 9)
			return 7;
		else
			return 8;
	}

    public void onPollComplete()
    {
    }

}
