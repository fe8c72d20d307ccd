/*
 * Turns the token response from AccountService.createSsoToken into a login URL. An empty token is
 * reported as ERROR_RESPONSE_NULL with that code's message. Any other value is appended as the
 * token query parameter and passed to the caller.
 */
package com.fx.reader.accountmodule.purchase;

import com.fx.reader.accountmodule.AccountCallback;
import com.lantelix.commonlibrary.net.ResultCode;
import com.lantelix.commonlibrary.net.http.ResponseCallback;
import com.lantelix.commonlibrary.utils.StringUtils;

class LoginTokenCallback extends ResponseCallback<String>{
    final AccountService service;
    final AccountCallback.Callback callback;

    LoginTokenCallback(AccountService service, int resultCode, String retKey, AccountCallback.Callback callback){
        super(resultCode, retKey);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result, int code, String msg) {
        if(StringUtils.isEmpty(result)){
            callback.onFailure(ResultCode.ERROR_RESPONSE_NULL.code, ResultCode.ERROR_RESPONSE_NULL.msg);
        }else{
            // For a token "abc", the caller receives the login URL ending in "?token=abc".
            String localUrl =  "https://sso.accounts.example/sso/login?token=" + result;
            callback.onSuccess(localUrl);
        }
    }

    @Override
    public void onFailure(int errCode, String desc) {
        callback.onFailure(errCode,desc);
    }
}
