package com.lantelix.commonlibrary.net.callback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantelix.commonlibrary.net.ResultCode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a whole answer parsed into T (the subclass's type argument); runs on the main thread.
 */
public abstract class NetCallback<T> {

    public abstract void onResponse(T result, int code, String msg);

    public abstract void onError(int code, String msg);

    /** Called by the HTTP client with the body of a successful request. */
    public void deliver(String body) {
        if (body == null || body.length() == 0) {
            onError(ResultCode.ERROR_RESPONSE_NULL.code, ResultCode.ERROR_RESPONSE_NULL.msg);
            return;
        }
        T result;
        int code = 0;
        String msg = "";
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            if (json.has("code")) code = json.get("code").getAsInt();
            if (json.has("msg") && !json.get("msg").isJsonNull()) msg = json.get("msg").getAsString();
            if (resultType() == String.class) result = (T) body;
            else result = new Gson().fromJson(json, resultType());
        } catch (RuntimeException e) {
            onError(ResultCode.ERROR_PARSE.code, ResultCode.ERROR_PARSE.msg);
            return;
        }
        onResponse(result, code, msg);
    }

    /** The type argument the subclass gave, String when it gave none. */
    protected Type resultType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
