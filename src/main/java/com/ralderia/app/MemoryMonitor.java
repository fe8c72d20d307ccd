package com.ralderia.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Frees what can be rebuilt when bitmaps cannot be allocated.
 */
public class MemoryMonitor {
    private final Context mContext;

    public MemoryMonitor(Context context) {
        mContext = context;
    }

    /** Drops the image caches (on the UI thread, as Glide requires) and asks for a collection. */
    public void release() {
        Runnable clear = new Runnable() {
            @Override
            public void run() {
                Glide.get(mContext).clearMemory();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clear.run();
        } else {
            new Handler(Looper.getMainLooper()).post(clear);
        }
        System.gc();
    }
}
