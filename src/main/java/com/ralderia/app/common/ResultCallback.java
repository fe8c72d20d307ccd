package com.ralderia.app.common;

/**
 * The answer to an asynchronous call: whether it succeeded and up to three typed values.
 */
public interface ResultCallback<T1, T2, T3> {
    void onResult(boolean success, T1 p1, T2 p2, T3 p3);
}
