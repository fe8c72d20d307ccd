package com.ralderia.app.common;

import java.util.ArrayList;

/**
 * An out-parameter: a callee stores its single result in mResult, or several results by index.
 */
public class AppResult {
    public Object mResult;

    private final ArrayList<Object> mValues = new ArrayList<Object>();

    public AppResult() {
    }

    public AppResult(Object result) {
        mResult = result;
    }

    /** The value stored at index, null when none was stored there. */
    public Object getValue(int index) {
        return index >= 0 && index < mValues.size() ? mValues.get(index) : null;
    }

    public void setValue(int index, Object value) {
        while (mValues.size() <= index) {
            mValues.add(null);
        }
        mValues.set(index, value);
    }

    public int getValueCount() {
        return mValues.size();
    }

    public void clear() {
        mResult = null;
        mValues.clear();
    }
}
