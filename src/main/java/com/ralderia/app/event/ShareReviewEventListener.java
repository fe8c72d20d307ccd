package com.ralderia.app.event;

/**
 * Hears a shared-review session starting and ending.
 */
public interface ShareReviewEventListener {
    default void onSessionStart(String sessionId, String accountId, boolean peerToPeer) {}

    default void onSessionEnd(String sessionId) {}
}
