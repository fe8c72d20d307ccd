package com.ralderia.app.common;

/**
 * The answer to an asynchronous call: whether it succeeded and up to three typed values.
 */
public interface ResultCallback<T1, T2, T3> {
    void onResult(boolean success, T1 p1, T2 p2, T3 p3);

    /** Progress of the call (a count, bytes or a percentage, as the caller documents). */
    default void onProgress(long value) {
    }

    /** An error reported while the call goes on; onResult still follows. */
    default void onError(long error) {
    }

    /** Names the request this callback answers, so a callback can ignore answers to older requests. */
    default void setToken(long token) {
    }
}
