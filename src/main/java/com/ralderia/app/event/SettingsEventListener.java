package com.ralderia.app.event;

/**
 * Hears the reader mode and the settings that change how documents are shown.
 */
public interface SettingsEventListener {
    default void onModeChanged(int mode) {}

    /** A setting changed; key names it. */
    default void onSettingChanged(String key) {}

    /** A document or certificate switch (name) was set to value. */
    default void onSwitchChanged(String name, int value) {}
}
