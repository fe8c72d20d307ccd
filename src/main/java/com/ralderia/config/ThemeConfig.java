package com.ralderia.config;

import com.ralderia.app.AppContext;

/**
 * The app's colour theme: the colour of toolbar titles and whether the blue theme is chosen.
 */
public class ThemeConfig {
    /** Title colour of the home toolbars (dark grey). */
    public static int color = 0xFF3F3F3F;

    private static final String KEY_BLUE = "blue_theme";

    public boolean isBlueTheme() {
        return AppContext.getInstance().getSettings().getBoolean(KEY_BLUE, false);
    }

    public void setBlueTheme(boolean blue) {
        AppContext.getInstance().getSettings().putBoolean(KEY_BLUE, blue);
    }
}
