package com.ralderia.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages; callable from any thread, a newer message replaces the one showing.
 */
public class ToastManager {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    public ToastManager(Context context) {
        mContext = context;
    }

    public void show(int resId) {
        show(mContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public void show(int resId, int duration) {
        show(mContext.getString(resId), duration);
    }

    public void show(final String message, final int duration) {
        if (message == null || message.length() == 0) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(message, duration);
                }
            });
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, message, duration);
        mToast.show();
    }
}
