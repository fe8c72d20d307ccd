package com.fx.reader.accountmodule.constants;

/**
 * Broadcast actions and extras of the account module.
 */
public class AccountConstants {
    public static final String ACTION_LOGIN = "com.fx.reader.accountmodule.action.LOGIN";
    public static final String ACTION_LOGOUT = "com.fx.reader.accountmodule.action.LOGOUT";
    public static final String ACTION_CANCEL = "com.fx.reader.accountmodule.action.CANCEL";
    public static final String ACTION_PAGE_BACK = "com.fx.reader.accountmodule.action.PAGE_BACK";
    public static final String ACTION_PAY_SUCCESS = "com.fx.reader.accountmodule.action.PAY_SUCCESS";
    public static final String ACTION_PAY_CANCEL = "com.fx.reader.accountmodule.action.PAY_CANCEL";
    public static final String ACTION_PAY_FAIL = "com.fx.reader.accountmodule.action.PAY_FAIL";
    public static final String ACTION_REFRESH_ACCOUNT = "com.fx.reader.accountmodule.action.REFRESH_ACCOUNT";
    public static final String ACTION_REFRESH_VIP = "com.fx.reader.accountmodule.action.REFRESH_VIP";
    public static final String ACTION_USER_CENTER = "com.fx.reader.accountmodule.action.USER_CENTER";

    public static final String KEY_FROM_ACTION = "from_action";
    public static final String EXTRA_FROM = KEY_FROM_ACTION;
    public static final String KEY_SOURCE = "source";
    public static final String EXTRA_AUTH_CODE = "auth_code";
    public static final String SOURCE_READER = "reader";
    public static final String SOURCE_PAGE_BACK = "page_back";
}
