package com.fx.reader.accountmodule;

import android.os.Build;

import com.lantelix.commonlibrary.utils.AppUtils;
import com.lantelix.commonlibrary.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every request to the account and app servers carries.
 */
public class AccountParams {

    public static Map<String, Object> buildBaseParams() {
        AccountConfig config = AccountConfig.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("agent", config.getChannel());
        params.put("appId", config.getAppId());
        params.put("productname", config.getProductName());
        params.put("version", AppUtils.getVersionName(config.getContext()));
        params.put("deviceId", config.getDeviceId());
        params.put("system", "android");
        params.put("syversion", Build.VERSION.SDK_INT);
        params.put("clientbrand", Build.BRAND);
        params.put("clienttype", DeviceUtils.isPad(config.getContext()) ? "pad" : "mobile");
        return params;
    }
}
