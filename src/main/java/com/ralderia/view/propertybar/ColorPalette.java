/*
 * Shared colour constants, all fully opaque, plus a callback type for reporting a colour change.
 */
package com.ralderia.view.propertybar;

import android.graphics.Color;

public interface ColorPalette {
    public static final int darkGray = Color.argb(255, 63, 63, 63);
    public static final int accentBlue = Color.argb(255, 23, 156, 216);
    /**
     * Seven preset swatches, indexed 0 to 6 in the order listed.
     */
    public static final int[] presetColors = new int[]
            {
                    Color.argb(255, 255, 255, 255),   // white
                    Color.argb(255, 232, 232, 232),   // near white
                    Color.argb(255, 240, 232, 216),   // beige
                    Color.argb(255, 204, 197, 178),   // light brown
                    Color.argb(255, 154, 207, 161),   // green
                    Color.argb(255, 46, 80, 115),     // darkish blue
                    Color.argb(255, 100, 79, 71)      // brown
            };

    public interface ColorCallback{
        /**
         * Passes the position of the changed item and a value whose type the receiver must already
         * know.
         */
        void onValueChanged(int where,Object result);
    }
}
