package com.ralderia.app.event;

/**
 * Hears sign-in and sign-out and changes of the account's identity or token.
 */
public interface AccountEventListener {
    default void onLoginStateChanged(boolean loggedIn) {}

    default void onAccountInfoChanged(String userId, String token, String cookie) {}

    default void onTokenChanged(String userId, String deviceId, String token) {}
}
