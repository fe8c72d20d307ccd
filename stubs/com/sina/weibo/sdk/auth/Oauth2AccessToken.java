// Stand-in for the Weibo sign-in SDK: the token a successful sign-in would carry.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid;
    private final String token;

    public Oauth2AccessToken(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0;
    }
}
