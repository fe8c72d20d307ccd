package com.ralderia.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.ralderia.app.AppContext;

/**
 * The screen the app runs on: size, density, orientation and the touch tolerance derived from
 * them. refresh() reads the metrics again, e.g. after a configuration change.
 */
public class AppDisplay {
    /** Smallest screen width, in dp, that counts as a pad. */
    private static final int PAD_MIN_WIDTH_DP = 600;

    private final Context mContext;
    private DisplayMetrics mMetrics;
    private boolean mIsPad;

    public AppDisplay(Context context) {
        mContext = context;
        refresh();
    }

    public void refresh() {
        mMetrics = mContext.getResources().getDisplayMetrics();
        mIsPad = mContext.getResources().getConfiguration().smallestScreenWidthDp >= PAD_MIN_WIDTH_DP;
    }

    public boolean isPad() {
        return mIsPad;
    }

    public boolean isPhone() {
        return !mIsPad;
    }

    public boolean isLandscape() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /** Full height of the display, system bars included. */
    public int getRawScreenHeight() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight();
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }

    /** Width of the main screen's content area, the screen width while no activity is shown. */
    public int getContentWidth() {
        View content = contentView();
        return content != null && content.getWidth() > 0 ? content.getWidth() : getScreenWidth();
    }

    public int getContentHeight() {
        View content = contentView();
        return content != null && content.getHeight() > 0 ? content.getHeight() : getScreenHeight();
    }

    private View contentView() {
        Activity activity = AppContext.getInstance().getMainActivity();
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }

    /** True when the main screen hides the status bar. */
    public boolean isFullScreen() {
        Activity activity = AppContext.getInstance().getMainActivity();
        return activity != null && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** The screen's dots per inch (240 on an hdpi screen), from which grid cells are sized. */
    public float getScale() {
        return mMetrics.densityDpi;
    }

    public float getDpi() {
        return mMetrics.densityDpi;
    }

    public int dp2px(float dp) {
        return (int) (dp * mMetrics.density + 0.5f);
    }

    public float px2dp(float px) {
        return px / mMetrics.density;
    }

    public float px2sp(float px) {
        return px / mMetrics.scaledDensity;
    }

    /** Distance in pixels within which a touch still hits a point, handle or annotation. */
    public float getTouchTolerance() {
        return Math.max(ViewConfiguration.get(mContext).getScaledTouchSlop(), dp2px(isPad() ? 12 : 16));
    }

    /** Dialog width: most of a phone's width, a fixed width on a pad. */
    public int getDialogWidth() {
        int width = Math.min(getScreenWidth(), getScreenHeight());
        return isPad() ? Math.min(dp2px(460), width) : width * 9 / 10;
    }

    /** Margin between pages and around the page area. */
    public float getPageMargin() {
        return dp2px(isPad() ? 8 : 4);
    }

    /** Orientation can be locked unless the device has no sensor to turn it. */
    public boolean supportsOrientationLock() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    public boolean isPenTouchSupported() {
        return mContext.getPackageManager().hasSystemFeature("android.hardware.touchscreen.stylus")
                || mContext.getPackageManager().hasSystemFeature("com.sec.feature.spen_usp");
    }
}
