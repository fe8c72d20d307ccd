package com.ralderia.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ralderia.app.AppContext;

/**
 * Looks resources up by type and name in the app's Resources, so a build with its own resources
 * can replace any of them; the compiled id each caller passes is used when the name is empty or
 * not found.
 */
public class AppResource {
    /** Resource type names for getIdentifier. */
    public static final class R2 {
        public static final String string = "string";
        public static final String drawable = "drawable";
        public static final String color = "color";
        public static final String dimen = "dimen";
        public static final String id = "id";
        public static final String layout = "layout";
        public static final String style = "style";
        public static final String integer = "integer";
    }

    private static Context context() {
        return AppContext.getInstance().getApplicationContext();
    }

    /** The id of the named resource of the type, or fallbackId. */
    public static int getIdentifier(String type, String name, int fallbackId) {
        return getIdentifier(context(), type, name, fallbackId);
    }

    private static int getIdentifier(Context context, String type, String name, int fallbackId) {
        if (context == null || name == null || name.length() == 0) {
            return fallbackId;
        }
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id != 0 ? id : fallbackId;
    }

    public static String getString(String name, int fallbackId) {
        return context().getString(getIdentifier(R2.string, name, fallbackId));
    }

    public static String getString(Context context, String name, int fallbackId) {
        return context.getString(getIdentifier(context, R2.string, name, fallbackId));
    }

    public static String getString(String type, String name, int fallbackId) {
        return context().getString(getIdentifier(type, name, fallbackId));
    }

    public static int getColor(String name, int fallbackId) {
        return ContextCompat.getColor(context(), getIdentifier(R2.color, name, fallbackId));
    }

    public static Drawable getDrawable(String type, String name, int fallbackId) {
        return ContextCompat.getDrawable(context(), getIdentifier(type, name, fallbackId));
    }

    /** The dimension in whole pixels, truncated as callers use it for sizes and paddings. */
    public static int getDimension(String name, int fallbackId) {
        return resources().getDimensionPixelOffset(getIdentifier(R2.dimen, name, fallbackId));
    }

    public static int getDimensionPixelSize(String name, int fallbackId) {
        return resources().getDimensionPixelSize(getIdentifier(R2.dimen, name, fallbackId));
    }

    public static int getInteger(String name, int fallbackId) {
        return resources().getInteger(getIdentifier(R2.integer, name, fallbackId));
    }

    private static Resources resources() {
        return context().getResources();
    }
}
