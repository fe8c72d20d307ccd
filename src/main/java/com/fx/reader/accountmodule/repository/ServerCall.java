package com.fx.reader.accountmodule.repository;

import com.fx.reader.accountmodule.AccountParams;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.net.http.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * One post to the account or pay server whose answer's "data" field (code 200) goes to an
 * ActionResult callback.
 */
class ServerCall<T> extends ResponseCallback<T> {
    static final String accountServer = "https://account.reader.example/api/";
    static final String payServer = "https://pay.reader.example/api/";
    final Type type;
    final ActionResult.Callback<T> callback;

    ServerCall(Type type, ActionResult.Callback<T> callback) {
        super(200, "data");
        this.type = type;
        this.callback = callback;
    }

    /** Posts the base parameters plus the given ones (key, value, key, value ...). */
    static <T> void post(String url, Type type, ActionResult.Callback<T> callback, Object... keyValues) {
        Map<String, Object> params = AccountParams.buildBaseParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        HttpManager.getInstance().post(url, params, new ServerCall<>(type, callback));
    }

    @Override
    protected Type resultType() {
        return type;
    }

    @Override
    public void onSuccess(T result, int code, String msg) {
        callback.onSuccess(result, code, msg);
    }

    @Override
    public void onFailure(int errCode, String desc) {
        callback.onFailure(errCode, desc);
    }
}
