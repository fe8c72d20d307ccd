package com.ralderia.app.common;

import android.util.SparseArray;

/**
 * Values passed with an event or call, by index (the notifier and its listeners agree on what
 * each index holds).
 */
public class AppParams {
    /** The annotation an annotation event is about. */
    public static final int PARAM_ANNOT = 0;
    /** The page index an annotation event is about. */
    public static final int PARAM_PAGEINDEX = 1;

    private final SparseArray<Object> mValues = new SparseArray<Object>();

    public AppParams() {
    }

    /** The value at index, null when none was set. */
    public Object getValue(int index) {
        return mValues.get(index);
    }

    public void setValue(int index, Object value) {
        mValues.put(index, value);
    }

    public boolean hasValue(int index) {
        return mValues.indexOfKey(index) >= 0;
    }

    public void removeValue(int index) {
        mValues.remove(index);
    }

    public int size() {
        return mValues.size();
    }

    public void clear() {
        mValues.clear();
    }
}
