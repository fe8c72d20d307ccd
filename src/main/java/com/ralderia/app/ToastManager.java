package com.ralderia.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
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

    /** Shows the message with the drawable iconId at its start; -1 (or 0) shows it without an icon. */
    public void show(final int iconId, final String message) {
        if (iconId <= 0) {
            show(message, Toast.LENGTH_SHORT);
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(iconId, message);
                }
            });
            return;
        }
        TextView text = new TextView(mContext);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setCompoundDrawablePadding(pad / 2);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC333333);
        text.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        text.setText(message);
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(mContext);
        mToast.setView(text);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /** Shows the string resId with the drawable iconId at its start; -1 (or 0) shows it without an icon. */
    public void showToast(int iconId, int resId) {
        show(iconId, mContext.getString(resId));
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
