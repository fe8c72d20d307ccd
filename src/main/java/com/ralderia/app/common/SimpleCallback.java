package com.ralderia.app.common;

/**
 * Base class for the many one-off ResultCallback implementations.
 */
public abstract class SimpleCallback<T1, T2, T3> implements ResultCallback<T1, T2, T3> {
    @Override
    public abstract void onResult(boolean success, T1 p1, T2 p2, T3 p3);
}
