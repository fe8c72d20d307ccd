package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppPreferences;
import com.ralderia.app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The handwritten signatures kept for reuse: each record is a PNG under the app folder
 * ("signatures/KEY SUFFIX.png") with its ink rect and stroke data in the preferences, and one of
 * them is the current signature that the signature tool places.
 */
public class SignatureUtil {
    static final String SECTION = "SignatureRecords";
    static final String CURRENT = "current";

    static File dir() {
        return new File(FileUtils.getAppDirectory(), "signatures");
    }

    static File file(String suffix, String key) {
        return new File(dir(), key + suffix + ".png");
    }

    /** Keys of the saved signatures, the newest first. */
    public static List<String> getKeys() {
        File[] files = dir().listFiles();
        List<String> keys = new ArrayList<String>();
        if (files == null)
            return keys;
        String end = SignatureConstants.getModifySuffix() + ".png";
        for (File f : files) {
            if (f.getName().endsWith(end))
                keys.add(f.getName().substring(0, f.getName().length() - end.length()));
        }
        Collections.sort(keys, Collections.<String>reverseOrder());
        return keys;
    }

    /** Stores bitmap (its ink inside rect) under key, or a new key when null; returns the key. */
    public static String saveRecord(String suffix, String key, Bitmap bitmap, Rect rect, String data) {
        if (key == null)
            key = String.valueOf(System.currentTimeMillis());
        File target = file(suffix, key);
        target.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            target.delete();
            return null;
        }
        AppPreferences prefs = AppContext.getInstance().getPreferences();
        Rect r = rect != null ? rect : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        prefs.putString(SECTION, key + ".rect", r.left + "," + r.top + "," + r.right + "," + r.bottom);
        prefs.putString(SECTION, key + ".data", data);
        return key;
    }

    /** The record's "key", "bitmap", "rect" and "data", or null when there is none. */
    public static HashMap<String, Object> loadRecord(String suffix, String key) {
        File f = key == null ? null : file(suffix, key);
        if (f == null || !f.exists())
            return null;
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(f)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null)
            return null;
        AppPreferences prefs = AppContext.getInstance().getPreferences();
        HashMap<String, Object> record = new HashMap<String, Object>();
        record.put("key", key);
        record.put("bitmap", bitmap);
        record.put("rect", parseRect(prefs.getString(SECTION, key + ".rect", null), bitmap));
        record.put("data", prefs.getString(SECTION, key + ".data", null));
        return record;
    }

    public static void removeRecord(String suffix, String key) {
        file(suffix, key).delete();
        AppPreferences prefs = AppContext.getInstance().getPreferences();
        prefs.remove(SECTION, key + ".rect");
        prefs.remove(SECTION, key + ".data");
        if (key.equals(prefs.getString(SECTION, CURRENT, null)))
            prefs.remove(SECTION, CURRENT);
    }

    public static void setCurrentSign(String key) {
        AppContext.getInstance().getPreferences().putString(SECTION, CURRENT, key);
    }

    /** The current signature, or the newest saved one when none was chosen; null with none saved. */
    public static HashMap<String, Object> getCurrentSign() {
        String key = AppContext.getInstance().getPreferences().getString(SECTION, CURRENT, null);
        HashMap<String, Object> record = loadRecord(SignatureConstants.getModifySuffix(), key);
        if (record == null) {
            List<String> keys = getKeys();
            if (!keys.isEmpty())
                record = loadRecord(SignatureConstants.getModifySuffix(), keys.get(0));
        }
        return record;
    }

    /** The part of bitmap inside rect (clipped to the bitmap). */
    public static Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
        if (rect == null)
            return bitmap;
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty())
            return bitmap;
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private static Rect parseRect(String value, Bitmap bitmap) {
        if (value != null) {
            List<String> parts = Arrays.asList(value.split(","));
            if (parts.size() == 4) {
                try {
                    return new Rect(Integer.parseInt(parts.get(0)), Integer.parseInt(parts.get(1)),
                            Integer.parseInt(parts.get(2)), Integer.parseInt(parts.get(3)));
                } catch (NumberFormatException ignored) {
                    // falls back to the whole bitmap
                }
            }
        }
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
