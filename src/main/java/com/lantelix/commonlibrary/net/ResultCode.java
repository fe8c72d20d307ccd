package com.lantelix.commonlibrary.net;

/**
 * Codes the HTTP client reports to its callbacks when no usable answer came back.
 */
public enum ResultCode {
    ERROR_NETWORK(-1, "网络连接失败"),
    ERROR_RESPONSE_NULL(-2, "返回数据为空"),
    ERROR_PARSE(-3, "数据解析失败");

    public final int code;
    public final String msg;

    ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
