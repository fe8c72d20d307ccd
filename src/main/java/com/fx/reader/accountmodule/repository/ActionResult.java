package com.fx.reader.accountmodule.repository;

/**
 * The answer of one call to the account or pay server.
 */
public class ActionResult {

    public interface Callback<T> {
        void onSuccess(T result, int code, String msg);

        void onFailure(int errCode, String desc);
    }
}
