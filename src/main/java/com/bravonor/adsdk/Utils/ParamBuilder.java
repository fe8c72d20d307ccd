package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies of the ad server requests. Every body carries the app and device it
 * comes from and the time it was built.
 */
public class ParamBuilder {

    private static JSONObject base(Context context, String action) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", action);
        json.put("appId", SpUtils.getString(context, "bravonor_appID"));
        json.put("package", context.getPackageName());
        json.put("model", Build.MODEL);
        json.put("osVersion", Build.VERSION.RELEASE);
        json.put("time", System.currentTimeMillis());
        return json;
    }

    /** Asks which platform serves the slot. */
    public static String buildSwitchParams(Context context, String action, String posId, String adType) {
        try {
            JSONObject json = base(context, action);
            json.put("posId", posId);
            json.put("adType", adType);
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Asks for the program's own ad of the slot. */
    public static String buildAdParams(Context context, String adType, String posId) {
        try {
            JSONObject json = base(context, "getAD");
            json.put("posId", posId);
            json.put("adType", adType);
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Reports a show or click; the four extra values depend on the ad kind. */
    public static String buildEventParams(Context context, String action, String posId, int adId, String uuid, String source,
                                          String extra1, String extra2, String extra3, String extra4) {
        try {
            JSONObject json = base(context, action);
            json.put("posId", posId);
            json.put("adId", adId);
            json.put("uuid", uuid);
            json.put("source", source);
            json.put("extra1", extra1);
            json.put("extra2", extra2);
            json.put("extra3", extra3);
            json.put("extra4", extra4);
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Reports a failed request or load; requestStep counts the attempt within one load. */
    public static String buildExceptionParams(Context context, String action, String posId, String source, String msg,
                                              String codeZoneId, String code, String uuid, int requestStep) {
        try {
            JSONObject json = base(context, action);
            json.put("posId", posId);
            json.put("source", source);
            json.put("msg", msg);
            json.put("codeZoneId", codeZoneId);
            json.put("code", code);
            json.put("uuid", uuid);
            json.put("requestStep", requestStep);
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
