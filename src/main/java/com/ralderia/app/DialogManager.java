package com.ralderia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.callback.ReadyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs shown over the main activity, so they can all be closed when it goes away,
 * and tells each dialog's owner when it has been dismissed.
 */
public class DialogManager {
    private Activity mActivity;
    private final List<Dialog> mDialogs = new ArrayList<Dialog>();

    void setActivity(Activity activity) {
        mActivity = activity;
    }

    /** Shows the dialog; onDismissed hears when it closes (may be null). */
    public void showDialog(final Dialog dialog, final ReadyCallback onDismissed) {
        if (dialog == null) {
            return;
        }
        mDialogs.add(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mDialogs.remove(dialog);
                if (onDismissed != null) {
                    onDismissed.onReady();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows a message with one button per label, plus the dismiss label. The callback gets the
     * index of the chosen button (-1 for dismiss) and whether it was not dismissed.
     */
    public void show(boolean cancelable, String title, String message, String dismissLabel,
                     final List<String> buttons, final ResultCallback<Integer, Boolean, Void> callback) {
        if (mActivity == null || mActivity.isFinishing()) {
            if (callback != null) callback.onResult(false, -1, false, null);
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity)
                .setTitle(title).setMessage(message).setCancelable(cancelable);
        if (buttons != null && buttons.size() > 0) {
            builder.setPositiveButton(buttons.get(0), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback != null) callback.onResult(true, 0, true, null);
                }
            });
        }
        if (buttons != null && buttons.size() > 1) {
            builder.setNeutralButton(buttons.get(1), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback != null) callback.onResult(true, 1, true, null);
                }
            });
        }
        builder.setNegativeButton(dismissLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback != null) callback.onResult(true, -1, false, null);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (callback != null) callback.onResult(true, -1, false, null);
            }
        });
        showDialog(builder.create(), null);
    }

    public void showFragment(DialogFragment fragment, FragmentManager fm, String tag, ReadyCallback onShown) {
        fragment.show(fm, tag);
        if (onShown != null) {
            onShown.onReady();
        }
    }

    public void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        mDialogs.remove(dialog);
    }

    public void dismissAll() {
        for (Dialog d : new ArrayList<Dialog>(mDialogs)) {
            dismiss(d);
        }
    }

    /** Closes the activity's dialogs and forgets it, when it is destroyed. */
    public void releaseActivity(Activity activity) {
        if (activity == mActivity) {
            dismissAll();
            mActivity = null;
        }
    }
}
