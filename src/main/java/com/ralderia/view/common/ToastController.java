package com.ralderia.view.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows toasts from any thread: the work is handed to a handler on the main thread. A toast in
 * mode 2 is shown again every three seconds until cancelled.
 */
public class ToastController {

    static final int MSG_CREATE = 3841;
    static final int MSG_SHOW = 3842;
    static final int MSG_CANCEL = 3843;

    /** Mode of a toast that stays until cancelled. */
    public static final int MODE_REPEAT = 2;

    final Context context;
    final Handler handler;
    Toast toast;
    Toast customToast;

    public ToastController(Context context) {
        this.context = context.getApplicationContext();
        handler = new ToastHandler(this, Looper.getMainLooper());
        handler.sendEmptyMessage(MSG_CREATE);
    }

    /** Shows a text; mode is a Toast length, or MODE_REPEAT. */
    public void show(CharSequence message, int mode) {
        Bundle data = new Bundle();
        data.putCharSequence("message", message);
        data.putInt("mode", mode);
        send(data);
    }

    /** Shows a string resource; mode is a Toast length, or MODE_REPEAT. */
    public void show(int messageRes, int mode) {
        Bundle data = new Bundle();
        data.putInt("message", messageRes);
        data.putInt("mode", mode);
        send(data);
    }

    private void send(Bundle data) {
        Message message = handler.obtainMessage(MSG_SHOW);
        message.setData(data);
        handler.sendMessage(message);
    }

    public void cancel() {
        handler.sendEmptyMessage(MSG_CANCEL);
    }

    /** Shows a short toast of a string resource near the bottom, raised by yOffset pixels. */
    public void showAtBottom(int messageRes, int yOffset) {
        handler.post(new ToastShowTask(this, messageRes, yOffset));
    }

    /** Makes the toast showAtBottom shows; runs on the main thread. */
    void showToast(int messageRes, int yOffset) {
        if (customToast != null)
            customToast.cancel();
        customToast = Toast.makeText(context, messageRes, Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
    }
}
