package com.ralderia.iab.foxit;

import com.ralderia.module.connectpdf.account.AppFoxitAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the purchase service is asked and how its answer is read: the account the request is
 * for, the store buttons this app sells, and the price list the service last sent.
 */
class FoxitIapConfig {
    static final String BUTTON_MOBILE = "mobile_pdf";
    static final String BUTTON_BUSINESS = "phantom_ga_business";

    private static String priceInfo = "";

    static String getRequestParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", AppFoxitAccount.getInstance().getUserId());
            params.put("buttons", BUTTON_MOBILE + "," + BUTTON_BUSINESS);
        } catch (JSONException e) {
            return "";
        }
        return params.toString();
    }

    static boolean isSupportedButton(String buttonId) {
        return BUTTON_MOBILE.equals(buttonId) || BUTTON_BUSINESS.equals(buttonId);
    }

    /** The business button outranks the others, so the search stops there. */
    static boolean isPrimaryButton(String buttonId) {
        return BUTTON_BUSINESS.equals(buttonId);
    }

    static void setPriceInfo(String info) {
        priceInfo = info == null ? "" : info;
    }

    static String getPriceInfo() {
        return priceInfo;
    }
}
