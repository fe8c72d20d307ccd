package com.ralderia.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.ralderia.app.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands files and text to other apps through share and mail intents.
 */
public class ShareUtil {
    /** Told whether the hand-over to another app could be started. */
    public static abstract class ResultCallback {
        public abstract void onResult(boolean success);
    }

    /** The content URI other apps may read the file through (the app's FileProvider). */
    public static Uri getShareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Starts the chooser for intent; returns false when no app can take it. */
    public static boolean startChooser(Activity activity, Intent intent, String title) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (apps == null || apps.isEmpty()) {
            return false;
        }
        activity.startActivity(Intent.createChooser(intent, title));
        return true;
    }

    /** Opens the mail app with message as body; the result comes back with requestCode. */
    public static void sendEmail(Activity activity, String message, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Opens the mail app for a mailto: address; the result comes back with requestCode. */
    public static void sendMail(Activity activity, String mailtoUri, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailtoUri));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void copyToClipboard(String text) {
        Context context = AppContext.getInstance().getApplicationContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** An ACTION_SEND(_MULTIPLE) intent carrying the files. */
    public static Intent filesIntent(Context context, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : paths) {
            uris.add(getShareUri(context, new File(path)));
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(paths.size() == 1 && paths.get(0).toLowerCase().endsWith(".pdf") ? "application/pdf" : "*/*");
        return intent;
    }
}
