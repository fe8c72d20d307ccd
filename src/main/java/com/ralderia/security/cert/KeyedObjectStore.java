/*
 * Maps int keys to arbitrary objects in a SparseArray. getEntry returns null for an unknown key,
 * and putEntry replaces any entry already stored under that key.
 */
package com.ralderia.security.cert;

import android.util.SparseArray;

public class KeyedObjectStore {
    private SparseArray<Object> mEntries;

    public KeyedObjectStore() {
        mEntries = new SparseArray<Object>();
    }

    public Object getEntry(int key) {
        return mEntries.get(key);
    }

    public void putEntry(int key, Object entry) {
        mEntries.put(key, entry);
    }
}
