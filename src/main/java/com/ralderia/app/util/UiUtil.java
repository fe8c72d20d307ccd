package com.ralderia.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.ralderia.app.AppContext;

import java.io.File;

/**
 * Clipboard reading and the editor's asks for a picture from the gallery or the camera.
 */
public class UiUtil {
    /** The clipboard's text, "" when it holds none. */
    public static String getClipboardText(Activity activity) {
        Context context = activity != null ? activity : AppContext.getInstance().getApplicationContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /** Asks the gallery for a picture; the activity's result tells it with the request code. */
    public static void showToast(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * Asks the camera for a photo written to capturePath; the activity's result tells it with the
     * request code. actionLabel is not used.
     */
    public static void showCaptureTip(final Activity activity, int requestCode, final String capturePath, String actionLabel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new File(capturePath).getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ShareUtil.getShareUri(activity, new File(capturePath)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
