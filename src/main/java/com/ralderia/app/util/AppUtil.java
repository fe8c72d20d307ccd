package com.ralderia.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralderia.app.AppContext;

/**
 * Small app-wide decisions: whether toolbars scroll, whether a tap comes too soon, and the
 * notice for documents protected by a web service.
 */
public class AppUtil {
    /** Same as StringUtil2.isEmpty, for the code that reads JSON answers. */
    public static boolean isEmpty(CharSequence s) {
        return StringUtil2.isEmpty(s);
    }

    /** Toolbars scroll on phones, where their items do not all fit; on a pad they are laid out in full. */
    public static boolean isScrollableToolbar() {
        return !AppContext.getInstance().getAppDisplay().isPad();
    }

    /** A tap that follows the previous one within half a second is ignored. */
    public static boolean shouldIgnoreTap() {
        return StringUtil2.isFastDoubleClick();
    }

    /**
     * Tells the user the document is protected by a web service and offers to open the
     * service's page.
     */
    public static void showCwsTipDialog(final Activity activity, final String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(url)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!StringUtil2.isEmpty(url)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
