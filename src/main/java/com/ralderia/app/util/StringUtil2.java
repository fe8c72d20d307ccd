package com.ralderia.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers used all over the app: text tests and cuts, dates, views, alerts, links and
 * the standard tips.
 */
public class StringUtil2 {
    /** Names of the link-handling settings read through getEnv. */
    public static final String defaultEnv = "links";

    /** Alert answers, as the document scripts expect them. */
    public static final int ALERT_OK = 1;
    public static final int ALERT_CANCEL = 2;
    public static final int ALERT_NO = 3;
    public static final int ALERT_YES = 4;

    private static final long FAST_CLICK_MS = 500;
    private static long sLastClick;
    private static Toast sToast;

    // ---- text ----

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /** Equal text; null equals only null. */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equals(b.toString());
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    public static String substringBefore(String s, String sep) {
        int ix = s.indexOf(sep);
        return ix < 0 ? s : s.substring(0, ix);
    }

    public static String substringBeforeLast(String s, String sep) {
        int ix = s.lastIndexOf(sep);
        return ix < 0 ? s : s.substring(0, ix);
    }

    public static String substringAfterLast(String s, String sep) {
        int ix = s.lastIndexOf(sep);
        return ix < 0 ? s : s.substring(ix + sep.length());
    }

    /** The name without its last extension ("a.b.pdf" -> "a.b"). */
    public static String getBaseName(String name, String dot) {
        return substringBeforeLast(name, dot);
    }

    public static String ensureSuffix(String s, String suffix) {
        return s.endsWith(suffix) ? s : s + suffix;
    }

    // ---- dates ----

    /** The format of stored times ("yyyy-MM-dd HH:mm:ss"). */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    public static String formatTime(long millis) {
        return getDateFormat().format(new Date(millis));
    }

    /** A date for file lists ("yyyy-MM-dd HH:mm"). */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** The date in getDateFormat's form, so that it can be parsed back with it. */
    public static String formatDate(Date date) {
        return getDateFormat().format(date);
    }

    /** "yyyy-MM-dd HH:mm" of the date. */
    public static String toTDateHHMM(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    public static String getCurrentTimeString() {
        return formatTime(System.currentTimeMillis());
    }

    /** A stamp for generated file names ("yyyyMMdd_HHmmss"). */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** Compares two stored times: 0 equal, 1 when a is later, 2 when a is earlier, -1 when one does not parse. */
    public static int compareDate(String a, String b) {
        try {
            long ta = getDateFormat().parse(a).getTime();
            long tb = getDateFormat().parse(b).getTime();
            return ta == tb ? 0 : (ta > tb ? 1 : 2);
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** Compares two dates the same way as Comparable (negative, 0, positive). */
    public static int compare(Date a, Date b) {
        return a.compareTo(b);
    }

    /** True when the end time (milliseconds) is still ahead; null means no end time given. */
    public static boolean isNotExpired(Long endMillis) {
        return endMillis != null && endMillis > System.currentTimeMillis();
    }

    // ---- clicks and views ----

    /** True for a second click within half a second, which callers ignore. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClick < FAST_CLICK_MS;
        sLastClick = now;
        return fast;
    }

    /** Takes the view out of its parent, so it can be added elsewhere. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Widens a list row's content for a pad: it fills the row instead of wrapping. */
    public static void adaptLayout(View view) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.requestLayout();
        }
    }

    // ---- messages ----

    public static void showToast(String message) {
        Context context = AppContext.getInstance().getApplicationContext();
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void cancelToast(Context context) {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    /** Tells the user the document is damaged and cannot be changed. */
    public static void showDamagedTip(Context context) {
        showToast(context.getString(R.string.added_app_document_damaged));
    }

    /** Tells the user the document does not allow editing. */
    public static void showCannotEditTip(Context context) {
        showToast(context.getString(R.string.added_app_document_cannot_edit));
    }

    /** A plain message box with an OK button. */
    public static void showAlert(Activity activity, String message) {
        showAlert(activity, null, message, 0, null);
    }

    /**
     * A message box: type 0 OK, 1 OK/Cancel, 2 Yes/No, 3 Yes/No/Cancel. The callback gets the
     * button pressed (ALERT_OK, ALERT_CANCEL, ALERT_NO, ALERT_YES).
     */
    public static void showAlert(Activity activity, String title, String message, int type,
                                 final ResultCallback<Integer, Void, Void> callback) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) callback.onResult(false, ALERT_CANCEL, null, null);
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(false);
        b.setPositiveButton(type >= 2 ? android.R.string.yes : android.R.string.ok, answer(callback, type >= 2 ? ALERT_YES : ALERT_OK));
        if (type == 1 || type == 3) {
            b.setNegativeButton(android.R.string.cancel, answer(callback, ALERT_CANCEL));
        }
        if (type == 2 || type == 3) {
            b.setNeutralButton(android.R.string.no, answer(callback, ALERT_NO));
        }
        b.show();
    }

    private static DialogInterface.OnClickListener answer(final ResultCallback<Integer, Void, Void> callback, final int value) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) callback.onResult(true, value, null, null);
            }
        };
    }

    /** showAlert with the app's own title. */
    public static void showMessageDialog(Activity activity, String title, String message, int type,
                                         ResultCallback<Integer, Void, Void> callback) {
        showAlert(activity, title, message, type, callback);
    }

    // ---- network, links, files ----

    public static boolean isNetworkAvailable() {
        Context context = AppContext.getInstance().getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** How links of a kind are opened: 1 inside the app, 0 in the browser. */
    public static final class Env {
        private final String mName;

        Env(String name) {
            mName = name;
        }

        public int getMode() {
            return AppContext.getInstance().getSettings().getInt("LinkModes", mName, 0);
        }
    }

    public static Env getEnv(String name) {
        return new Env(name);
    }

    public static void openInBrowser(Env env, Uri uri) {
        Activity activity = AppContext.getInstance().getMainActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().getApplicationContext().startActivity(intent);
        }
    }

    public static void openInBrowser(Env env, String url) {
        openInBrowser(env, Uri.parse(url));
    }

    public static void openUrl(String url) {
        openInBrowser(null, Uri.parse(url));
    }

    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /** Lets the user keep a copy of the file through the share sheet. */
    public static void saveFile(Activity activity, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, ShareUtil.getShareUri(activity, file));
        ShareUtil.startChooser(activity, intent, file.getName());
    }

    public static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the shared-review sign-in name and password are stored. */
    public static boolean hasStoredCredentials() {
        AppContext app = AppContext.getInstance();
        return !isEmpty(app.getPreferences().getString("ShareReviewModule", "UserName", ""))
                && !isEmpty(app.getPreferences().getString("ShareReviewModule", "Password", ""));
    }
}
