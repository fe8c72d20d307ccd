package com.lantelix.commonlibrary.constants;

/** Preference keys of one-time hints. */
public class CommonConstants {
    public static final String longPressHintKey = "long_press_hint_shown";
}
