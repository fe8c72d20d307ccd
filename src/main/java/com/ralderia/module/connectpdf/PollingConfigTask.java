/*
 * Fetches the polling configuration and stores it in the poller and in preferences. The request
 * carries the access token only when one is available. The reply must be a JSON object with ret 0,
 * and only the first element of its data array is read. Because values are stored in seconds under
 * the keys the CpdfMessagePoller constructor reads, the next poller starts with them.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.app.util.TextBuilder;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import org.json.JSONObject;
import org.json.JSONTokener;

class PollingConfigTask implements Runnable {

	final CpdfMessagePoller poller;

	PollingConfigTask(CpdfMessagePoller cpdfmessagepoller)
	{
		poller = cpdfmessagepoller;
	}

	@Override
	public void run()
	{
		String atk = AppFoxitAccount.getInstance().waitForAccessToken();
		String url;
		if (!StringUtil2.isEmpty(atk))
		{
			TextBuilder urlBuffer = new TextBuilder();
			urlBuffer.append("?access-token=").append(AppFoxitAccount.getInstance().waitForAccessToken());
			url = ServiceConfig.getInstance().getUrl("fcp_messages_polling_config") + urlBuffer.toString();
		}
		else
		{
			url = ServiceConfig.getInstance().getUrl("fcp_messages_polling_config");
		}
		// Blocks the thread manager worker that runs this task, not the polling thread.
		String result = HttpUtil.get("fcp_messages_polling_config", url, null);
		if (StringUtil2.isEmpty(result))
			return;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj = (JSONObject) (new JSONTokener(result)).nextValue();
			if (jsonobj.getInt("ret") == 0)
			{
				JSONObject data = null;
				if (!jsonobj.isNull("data"))
				{
					data = jsonobj.getJSONArray("data").getJSONObject(0);
				}
				if (!data.isNull("minimumPollingTime"))
				{
					// The value is in seconds, so 20 sets both intervals to 20000 ms and stores 20
					// under each key. The polling thread picks this up at its next reschedule.
					poller.askMsgIntervalMs = data.getInt("minimumPollingTime") * 1000;
                    AppContext.getInstance().getPreferences().putInt("msgCenter", "mAskMsgIntervalTime", (int) (poller.askMsgIntervalMs / 1000L));
                    poller.srIntervalMs = poller.askMsgIntervalMs;
                    AppContext.getInstance().getPreferences().putInt("msgCenter", "mAskSRIntervalTime", (int) (poller.srIntervalMs / 1000L));
				}
				if (!data.isNull("maxPollingNotResultCount"))
				{
					
					// Kept on the poller and also persisted under its own preference key.
					poller.maxNotResultCount = data.getInt("maxPollingNotResultCount");
                    AppContext.getInstance().getPreferences().putInt("msgCenter", "maxPollingNotResultCount", poller.maxNotResultCount);
				}
			}
		}
		catch (Exception exception)
		{
			// Any parse failure, including a missing data array or key, is printed and leaves the
			// poller's fields as they were.
			exception.printStackTrace();
		}
	}
}
