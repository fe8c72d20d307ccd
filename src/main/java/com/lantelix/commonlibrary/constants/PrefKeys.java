package com.lantelix.commonlibrary.constants;

/** Preference file and keys of the tool hints. */
public class PrefKeys {
    public static final String PREF_NAME = "CommonLibrary";
    public static final String HIGHLIGHT_HINT_SHOWN = "highlight_hint_shown";
}
