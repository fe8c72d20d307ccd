/*
 * Posts form-encoded parameters over HTTP and returns the UTF-8 response body, or null on failure.
 * http_post turns the string map into key=value& bytes, wraps them in a POST QHttpRequest and
 * passes it to HttpUtils.httpDownloadFile with the retry and timeout values. Separately, the
 * static getRequestmap builds a map of device, carrier, channel, nonce and timestamp fields.
 */
package com.xiaomi.hy.dj.http.io;

import android.content.Context;

import com.wali.gamecenter.report.utils.TelUtils;
import com.wali.gamecenter.report.utils.ZSIMInfo;
import com.xiaomi.hy.dj.utils.FileUtil;
import com.xiaomi.hy.dj.utils.MiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HttpClient {

	/**
	 * Never reassigned in this class, so every request is built with false here.
	 */
	private boolean isMilinkToHttp = false;

	private Context mContext;

	public HttpClient(Context context) {
		mContext = context;
	}

	/**
	 * Each entry becomes URL-encoded key=value followed by '&', so {"a":"b c"} yields "a=b+c&"; an
	 * empty map yields zero bytes, which http_post treats as nothing to send.
	 */
	private byte[] encodeMapParameters(Map<String, String> params) {
		if (params.size() <= 0) {
			return new byte[] {};
		}
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), "utf-8"));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), "utf-8"));
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
			throw new RuntimeException("Ecoding not supported:utf-8", uee);
		}
	}

	public static Map<String, Object> getRequestmap(Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		String imei = TelUtils.getDeviceId(context);
		params.put("imei", imei);
		String imsi = "";
		try {
			imsi = ZSIMInfo.getIMSI(context);
			// If getIMSI throws, the map has no imsi key at all.
			params.put("imsi", imsi);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String mac = ZSIMInfo.getMacAddress(context);
		params.put("mac", mac);
		String agent = MiUtils.get_device_agent_(context);
		params.put("ua", agent);
		params.put("clientType", "android");
		String carrierInfo = ZSIMInfo.getSIMOperator(context);
		params.put("carrierInfo", carrierInfo);
		String channelId = FileUtil.readChannelId(context);
		params.put("channelId", channelId);
		String sdkVersionName = "SDK_APP_2.5.0";
		params.put("sdkVersion", sdkVersionName);
		// nonceStr and timeStamp are regenerated on each call, so separate maps carry different
		// values.
		String uuid = UUID.randomUUID().toString();
		params.put("nonceStr", uuid);
		String timeStamp = System.currentTimeMillis() + "";
		params.put("timeStamp", timeStamp);
		params.put("publishChannel", "mi");
		return params;
	}

	public String http_post(String url, Map<String, String> params) {
		// Passes -1 for the retry count and both timeouts; HttpUtils decides what that means.
		return http_post(url, params, -1, -1, -1);
	}

	/**
	 * Http请求
	 *
	 * @return 响应包体，失败时为 null
	 */
	public String http_post(String url, Map<String, String> params, int retryTimes,int timeoutMillis, int timeoutMillis4Read) {
		byte[] data = null;
		try {
			data = encodeMapParameters(params);
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		// Empty params return null before any request is built.
		if (data == null || data.length <= 0) {
			return null;
		}

		QHttpRequest qhttp = QHttpRequest.newHttpRequest(url, QHttpRequest.RequestMethod.POST, data, null, isMilinkToHttp);
		QHttpResponse res = null;
			res = HttpUtils.httpDownloadFile(mContext, qhttp, retryTimes,timeoutMillis, timeoutMillis4Read);

		if (res != null) {
			// Only a 200 with a non-empty body returns text; other codes, empty bodies and
			// decoding errors fall through to null.
			if (res.getResponseCode() == 200) {
				byte[] responseData = res.getData();
				if (responseData.length > 0) {
					try {
						return new String(responseData, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
}
