/*
 * Process-wide rendering switches, page colors and shared lists, which the task package reads and
 * writes directly as static fields.
 */
package com.ralderia.doc.task;

import android.graphics.Point;
import android.os.Build;

import com.ralderia.adplat.AdPlatform;

import java.util.ArrayList;

class DocViewConfig {
    /**
     * Parsed once at class load from the string form of the SDK level.
     */
    protected static final int sdkInt = Integer.parseInt(Build.VERSION.SDK);
    protected static boolean fastMode = false;
    protected static boolean compatMode = false;
    /** Tools and overlays draw into a view over the pages instead of the DocView itself. */
    protected static boolean overlayEnabled = false;
    protected static Point fixedSize = null;
    protected static int backgroundColor = 0xFFFFFFFF;
    protected static int shadowColor = 0xFF000000;
    protected static float epsilon = 0.001f;
    
    
    static ArrayList<AdPlatform.AdDocEntry> adRecords = new ArrayList<AdPlatform.AdDocEntry>(); 
    static ArrayList<AdPlatform.AdPageEntry> adRequests = new ArrayList<AdPlatform.AdPageEntry>(); 
}
