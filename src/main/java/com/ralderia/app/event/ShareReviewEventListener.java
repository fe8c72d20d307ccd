package com.ralderia.app.event;

/**
 * Hears a shared-review session starting and ending, and the account it runs under.
 */
public interface ShareReviewEventListener extends AccountEventListener {
    default void onSessionStart(String sessionId, String accountId, boolean peerToPeer) {}

    default void onSessionEnd(String sessionId) {}
}
