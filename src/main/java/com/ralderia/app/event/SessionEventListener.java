package com.ralderia.app.event;

/**
 * Hears the review session of the open document (see ShareReviewEventListener).
 */
public interface SessionEventListener extends ShareReviewEventListener {
}
