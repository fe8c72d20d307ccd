package com.calrilin.tools.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;

import com.ralderia.app.util.MediaUtil;

import java.io.File;

/**
 * Tells the result of saving, extracting or converting a file; after a success the file can be
 * opened from here, which also closes the dialog that started the work.
 */
public class ResultDialog {

    public void show(Dialog owner, View anchor, boolean success, String path) {
        // An anchor inflated on the application has no activity to open the file from; the owner
        // dialog is shown on one.
        show(owner, owner != null ? owner.getContext() : anchor.getContext(), success, path);
    }

    public void show(final Dialog owner, Context context, boolean success, final String path) {
        final Activity activity = findActivity(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity != null ? activity : context);
        if (success) {
            builder.setTitle("Saved");
            builder.setMessage(path == null ? "" : "Saved to " + path);
            if (activity != null && path != null && new File(path).isFile()) {
                builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (owner != null && owner.isShowing()) {
                            owner.dismiss();
                        }
                        MediaUtil.openFile(activity, path);
                    }
                });
            }
            builder.setNegativeButton("OK", null);
        } else {
            builder.setTitle("Failed");
            builder.setMessage(path == null ? "" : path);
            builder.setPositiveButton("OK", null);
        }
        builder.show();
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
