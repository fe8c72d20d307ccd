package com.ralderia.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.view.ViewConfiguration;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AccountInfo;
import com.ralderia.app.AppContext;
import com.ralderia.app.settings.AppSettings;
import com.ralderia.doc.model.DM_Document;

/**
 * What annotation tools share: the sizes and dash pattern of selection frames, the stored tool
 * properties (colour, opacity, thickness ... by tool and key), the author name, and the checks
 * before a tool may change a document.
 */
public class DisplayUtil {
    /** Told the answer of a request (a password, a chosen path). */
    public interface Callback {
        void onResult(String value);
    }

    // ---- selection frames ----

    /** Distance of the selection handles from the annotation's box, in pixels. */
    public static int getSelectionMargin() {
        return DensityUtil.dp2px(5);
    }

    /** Extra area around an annotation's box that is redrawn with it, in pixels. */
    public static int getSelectionPadding() {
        return DensityUtil.dp2px(10);
    }

    public static int getTouchSlop() {
        return ViewConfiguration.get(AppContext.getInstance().getApplicationContext()).getScaledTouchSlop();
    }

    /** Space between pages, in pixels. */
    public static int getPageSpacing() {
        return DensityUtil.dp2px(8);
    }

    public static float getStrokeWidth() {
        return DensityUtil.dp2pxf(2);
    }

    /** Width of the dashed selection frame. */
    public static float getDashStrokeWidth() {
        return DensityUtil.dp2pxf(1);
    }

    public static PathEffect getDashPathEffect() {
        return new DashPathEffect(new float[]{DensityUtil.dp2pxf(3), DensityUtil.dp2pxf(3)}, 0);
    }

    // ---- stored tool properties (section = tool name) ----

    public static int getInt(String section, String key, int def) {
        return AppContext.getInstance().getPreferences().getInt(section, key, def);
    }

    /** The stored value, 0 when none. */
    public static int getInt(String section, String key) {
        return getInt(section, key, 0);
    }

    public static void putInt(String section, String key, int value) {
        AppContext.getInstance().getPreferences().putInt(section, key, value);
    }

    public static float getFloat(String section, String key, float def) {
        return AppContext.getInstance().getPreferences().getFloat(section, key, def);
    }

    /** The stored value, 0 when none. */
    public static float getFloat(String section, String key) {
        return getFloat(section, key, 0f);
    }

    public static void putFloat(String section, String key, float value) {
        AppContext.getInstance().getPreferences().putFloat(section, key, value);
    }

    public static String getString(String section, String key, String def) {
        return AppContext.getInstance().getPreferences().getString(section, key, def);
    }

    /** The stored text, null when none. */
    public static String getString(String section, String key) {
        return getString(section, key, null);
    }

    public static void putString(String section, String key, String value) {
        AppContext.getInstance().getPreferences().putString(section, key, value);
    }

    /** A list of colours stored as comma-separated numbers; null when none is stored. */
    public static int[] getArray(String section, String key) {
        String text = getString(section, key, "");
        if (text.length() == 0) {
            return null;
        }
        String[] parts = text.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = (int) Long.parseLong(parts[i].trim());
        }
        return values;
    }

    public static void putArray(String section, String key, int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(values[i]);
        }
        putString(section, key, sb.toString());
    }

    /** Whether tools stay active after adding one annotation. */
    public static void setContinuousMode(boolean continuous) {
        AppContext.getInstance().getSettings().putBoolean("continuous_mode", continuous);
    }

    // ---- author and checks ----

    /**
     * The author new annotations get: the reviewer name in a review, the account name when the
     * settings say so, else the author set on the settings page, else the device user.
     */
    public static String getAuthor(DM_Document document) {
        AppContext app = AppContext.getInstance();
        AccountInfo account = app.getAccount();
        AppSettings settings = app.getSettings();
        if (!StringUtil2.isEmpty(account.getSessionId()) && !StringUtil2.isEmpty(account.getReviewTitle())) {
            return account.getReviewTitle();
        }
        if (settings.isFoxitIdAsAuthor() && account.isLoggedIn() && !StringUtil2.isEmpty(account.getUserName())) {
            return account.getUserName();
        }
        String author = settings.getAnnotAuthor();
        return StringUtil2.isEmpty(author) ? android.os.Build.MODEL : author;
    }

    /**
     * Lets a tool change the document: the callback runs when the document allows adding
     * annotations, otherwise the user is told it cannot be edited.
     */
    public static void requestPermission(Activity activity, DM_Document document, Callback callback) {
        if (document != null && document.canAddAnnot()) {
            callback.onResult("");
        } else {
            StringUtil2.showCannotEditTip(AppContext.getInstance().getApplicationContext());
        }
    }

    /** Closes the reader's popups and menus, so a tool starts from a clean view. */
    public static void resetView(Activity activity, DM_Document document, Callback callback) {
        AppContext.getInstance().getReaderContext().getMainFrame().dismissAllPopups();
        if (callback != null) {
            callback.onResult("");
        }
    }

    public static void showCopiedTip() {
        Context context = AppContext.getInstance().getApplicationContext();
        StringUtil2.showToast(context.getString(R.string.added_app_text_copied));
    }
}
