/*
 * Holds the reader's page color choice, backed by app preferences. The stored index either picks
 * one of eight preset background, text and icon color triples or, when outside that range, a pair
 * of user-chosen custom colors. The constructor loads the index and the custom colors, then
 * resolves the active colors. Each setter saves to preferences before resolving again, so the
 * getters reflect the last stored choice.
 */
package com.ralderia.read.func.readbackground;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.PrefsConstants;

public class ColorSettings {
    /**
     * The three tables are parallel: entry i of each forms preset i. They must keep the same
     * length, which also defines the custom index one past the end.
     */
    static final int[] BG_COLORS = new int[]{-1, -1513240, -988968, -3357262, -3348018, -16442324, -12896969, -6645094};
    static final int[] TEXT_COLORS = new int[]{-13487566, -13948117, -13487566, -10536943, -13487566, -9601400, -6974577, -16777216};
    static final int[] ICON_COLORS = new int[]{-1644826, -5789785, -3093823, -4475735, -3947581, -12040120, -9737365, -9737365};

    /**
     * Preference keys; if they change, earlier stored choices are no longer read and the defaults
     * in loadIndex and loadCustomColors apply.
     */
    private final String indexKey = "RD_COLOR_INDEX_KEY";
    private final String customBgKey = "RD_COLOR_CUSTOM_BACKGROUND_COLOR_KEY";
    private final String customTextKey = "RD_COLOR_CUSTOM_TEXT_COLOR_KEY";

    private int selectedIndex;
    private int bgColor;
    private int textColor;
    private int iconColor;
    private int customBgColor;
    private int customTextColor;
    private int defaultCustomIcon;

    public ColorSettings() {
        loadState();
    }

    private void loadState() {
        loadIndex();
        loadCustomColors();
        // Must run after both loads, since it reads selectedIndex and the custom colors.
        resolveColors();
    }

    private void saveIndex(final int index) {
        AppContext.getInstance().getPreferences().putInt(PrefsConstants.PREFS_FILE, indexKey, index);
    }

    private void loadIndex() {
        selectedIndex = AppContext.getInstance().getPreferences().getInt(PrefsConstants.PREFS_FILE, indexKey, 0);
    }

    private void saveCustomColors() {
        AppContext.getInstance().getPreferences().putInt(PrefsConstants.PREFS_FILE, customBgKey, customBgColor);
        AppContext.getInstance().getPreferences().putInt(PrefsConstants.PREFS_FILE, customTextKey, customTextColor);
    }

    private void loadCustomColors() {
        customBgColor = AppContext.getInstance().getPreferences().getInt(PrefsConstants.PREFS_FILE, customBgKey, -7162477);
        customTextColor = AppContext.getInstance().getPreferences().getInt(PrefsConstants.PREFS_FILE, customTextKey, -8585985);
        // Custom colors reuse the first preset's icon color, because no custom icon color is
        // stored.
        defaultCustomIcon = ICON_COLORS[0];
    }

    // Preset indexes use the tables, anything else uses the custom colors
    private void resolveColors() {
        // With eight-entry tables, indexes 0 to 7 select presets; e.g. 8 or -1 falls through to
        // the custom colors.
        if (selectedIndex >= 0 && selectedIndex < BG_COLORS.length) {
            bgColor = BG_COLORS[selectedIndex];
            textColor = TEXT_COLORS[selectedIndex];
            iconColor = ICON_COLORS[selectedIndex];
        } else {
            bgColor = customBgColor;
            textColor = customTextColor;
            iconColor = defaultCustomIcon;
        }
    }

    public void setIndex(int newIndex) {
        selectedIndex = newIndex;
        saveIndex(selectedIndex);
        resolveColors();
    }

    public void setCustomColors(int newBackgroundColor, int newTextColor) {
        // Stores index 8, one past the last preset, so the next load also resolves to the custom
        // colors.
        selectedIndex = BG_COLORS.length;
        saveIndex(selectedIndex);
        customBgColor = newBackgroundColor;
        customTextColor = newTextColor;
        defaultCustomIcon = ICON_COLORS[0];
        saveCustomColors();
        resolveColors();
    }

    public int getIndex() {
        return selectedIndex;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getCustomBgColor() {
        return customBgColor;
    }

    public int getCustomTextColor() {
        return customTextColor;
    }

}
