package com.ralderia.security.standard;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Password fields take printable ASCII only, hidden as typed.
 */
class PWD_SettingFragmentKeyListener extends NumberKeyListener {
    private static final char[] ACCEPTED;

    static {
        ACCEPTED = new char[0x7e - 0x20 + 1];
        for (char c = 0x20; c <= 0x7e; c++)
            ACCEPTED[c - 0x20] = c;
    }

    final PWD_SettingFragment fragment;

    PWD_SettingFragmentKeyListener(PWD_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
}
