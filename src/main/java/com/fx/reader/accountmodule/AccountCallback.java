package com.fx.reader.accountmodule;

/**
 * Answers of the account service's calls.
 */
public class AccountCallback {

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(int errCode, String desc);
    }
}
