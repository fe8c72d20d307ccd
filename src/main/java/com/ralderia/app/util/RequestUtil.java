package com.ralderia.app.util;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;

/**
 * Requests to the purchase service. Its base address is the "purchase_server" setting; without
 * one nothing is sent and null is returned, which callers treat as no answer.
 */
public class RequestUtil {
    public static String request(String service, String params, AppResult status) {
        String base = AppContext.getInstance().getSettings().getString("Services", "purchase_server", "");
        if (base.length() == 0) {
            return null;
        }
        return HttpUtil.post(service, base + "/" + service, params, status);
    }
}
