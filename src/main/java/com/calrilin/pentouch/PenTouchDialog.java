package com.calrilin.pentouch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Offers pen touch the first time ink is used on a stylus device.
 */
public class PenTouchDialog {
    final AlertDialog dialog;
    private Callback listener;
    private boolean enabled;

    public PenTouchDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("笔触模式")
                .setMessage("开启后只有手写笔可以书写，手指用于滑动页面。是否开启？")
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        enabled = true;
                        if (listener != null) listener.onEnablePenTouch();
                    }
                })
                .setNegativeButton("暂不", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!enabled && listener != null) listener.onDismiss();
            }
        });
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface Callback {
        /** Closed without turning pen touch on. */
        void onDismiss();

        void onEnablePenTouch();
    }
}
