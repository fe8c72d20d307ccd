package com.ralderia.app;

import android.graphics.RectF;

import java.util.HashMap;
import java.util.Map;

/**
 * The last verification result of each signature field, by document, page and field rectangle,
 * so a signature is drawn with its state without verifying it again.
 */
public class SignatureCache {
    private final Map<String, Integer> mStates = new HashMap<String, Integer>();

    private static String key(Object document, int pageIndex, RectF rect) {
        return System.identityHashCode(document) + "/" + pageIndex + "/" + rect.left + "," + rect.top + ","
                + rect.right + "," + rect.bottom;
    }

    public synchronized void setVerifyState(Object document, int pageIndex, RectF rect, int state) {
        mStates.put(key(document, pageIndex, rect), state);
    }

    /** The stored state, or -1 when the signature was not verified yet. */
    public synchronized int getVerifyState(Object document, int pageIndex, RectF rect) {
        Integer state = mStates.get(key(document, pageIndex, rect));
        return state == null ? -1 : state;
    }

    public synchronized void clear() {
        mStates.clear();
    }
}
