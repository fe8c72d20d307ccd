package com.lantelix.commonlibrary.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantelix.commonlibrary.net.ResultCode;
import com.lantelix.commonlibrary.net.callback.NetCallback;

/**
 * Takes one field (retKey) out of the answer when its "code" equals the expected result code;
 * any other code is a failure carrying the server's message.
 */
public abstract class ResponseCallback<T> extends NetCallback<T> {
    protected final int resultCode;
    protected final String retKey;

    public ResponseCallback(int resultCode, String retKey) {
        this.resultCode = resultCode;
        this.retKey = retKey;
    }

    public abstract void onSuccess(T result, int code, String msg);

    public abstract void onFailure(int errCode, String desc);

    @Override
    public void onResponse(T result, int code, String msg) {
        onSuccess(result, code, msg);
    }

    @Override
    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    @Override
    public void deliver(String body) {
        if (body == null || body.length() == 0) {
            onFailure(ResultCode.ERROR_RESPONSE_NULL.code, ResultCode.ERROR_RESPONSE_NULL.msg);
            return;
        }
        int code;
        String msg = "";
        T result = null;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            code = json.has("code") ? json.get("code").getAsInt() : resultCode;
            if (json.has("msg") && !json.get("msg").isJsonNull()) msg = json.get("msg").getAsString();
            if (code == resultCode && retKey != null && json.has(retKey)) {
                JsonElement value = json.get(retKey);
                if (resultType() == String.class && value.isJsonPrimitive()) {
                    result = (T) value.getAsString();
                } else if (!value.isJsonNull()) {
                    result = new Gson().fromJson(value, resultType());
                }
            }
        } catch (RuntimeException e) {
            onFailure(ResultCode.ERROR_PARSE.code, ResultCode.ERROR_PARSE.msg);
            return;
        }
        if (code == resultCode) {
            onSuccess(result, code, msg);
        } else {
            onFailure(code, msg);
        }
    }
}
