/*
 * Holds client device and product descriptors and turns them into a JSON object string in which
 * every descriptor key is present, with null fields written as empty strings. The client id is
 * looked up in the shared ServiceConfig rather than taken from a field.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.logger.AppLogger;

import org.json.JSONObject;

class ClientInfo extends RecordBase {
	String clientId;
	String type;
	String mobileDeviceId;
	String deviceModel;
	String deviceName;
	String mac;
	String os;
	String productName;
	String productVendor;
	String productVersion;
	String productLanguage;
	String productId;
	String appName;
	/**
	 * The JSON is built field by field so a null value still produces its key with an empty
	 * string. The result is logged at debug level and then returned.
	 */
	public String toJson() {
		try {
			JSONObject obj = new JSONObject();
			if (type != null) {
				obj.put("type", type);
			} else {
				obj.put("type", "");
			}
			if (mobileDeviceId != null) {
				obj.put("mobileDeviceId", mobileDeviceId);
			} else {
				obj.put("mobileDeviceId", "");
			}
			if (deviceModel != null) {
				obj.put("deviceModel", deviceModel);
			} else {
				obj.put("deviceModel", "");
			}
			if (deviceName != null) {
				obj.put("deviceName", deviceName);
			} else {
				obj.put("deviceName", "");
			}
			if (mac != null) {
				obj.put("mac", mac);
			} else {
				obj.put("mac", "");
			}

			if (os != null) {
				obj.put("os", os);
			} else {
				obj.put("os", "");
			}

			if (productName != null) {
				obj.put("productName", productName);
			} else {
				obj.put("productName", "");
			}
			if (productVendor != null) {
				obj.put("productVendor", productVendor);
			} else {
				obj.put("productVendor", "");
			}
			if (productVersion != null) {
				obj.put("productVersion", productVersion);
			} else {
				obj.put("productVersion", "");
			}
			if (productLanguage != null) {
				obj.put("productLanguage", productLanguage);
			} else {
				obj.put("productLanguage", "");
			}
			AppLogger.debug("--CTP_AppID",obj.toString());
			return obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null instead of an exception when building the JSON fails, so they must
			// check for null.
			return null;
		}

	}

	public String getConfigKey() {
		return "fcp_server_client_id";
	}
	public String getClientId() {
		// Reads the id under the same key that getConfigKey returns, not from the clientId field.
		return ServiceConfig.getInstance().getUrl("fcp_server_client_id");
	}
}
