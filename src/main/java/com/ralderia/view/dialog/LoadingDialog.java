package com.ralderia.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * A spinning progress dialog with a message, one per activity, for work the user waits on.
 */
public final class LoadingDialog {

    private static final WeakHashMap<Activity, WeakReference<ProgressDialog>> showing = new WeakHashMap<>();

    private static ProgressDialog get(Activity activity) {
        WeakReference<ProgressDialog> ref = showing.get(activity);
        return ref == null ? null : ref.get();
    }

    private LoadingDialog() {
    }

    /** Shows the dialog over the activity, or changes the message of the one already shown. */
    public static void show(Activity activity, String message) {
        if (activity == null || activity.isFinishing())
            return;
        ProgressDialog dialog = get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            showing.put(activity, new WeakReference<>(dialog));
        }
        dialog.setMessage(message);
        if (!dialog.isShowing())
            dialog.show();
    }

    public static boolean isShowing(Activity activity) {
        ProgressDialog dialog = get(activity);
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss(Activity activity) {
        WeakReference<ProgressDialog> ref = showing.remove(activity);
        ProgressDialog dialog = ref == null ? null : ref.get();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
