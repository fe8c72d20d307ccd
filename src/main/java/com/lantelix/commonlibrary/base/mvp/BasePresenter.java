package com.lantelix.commonlibrary.base.mvp;

import java.lang.ref.WeakReference;

/**
 * Holds its screen weakly, so that an answer arriving after the screen closed finds it gone.
 */
public class BasePresenter<V> {
    public WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
