package com.ralderia.home.setting;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps line breaks and emoji out of the annotation author's name.
 */
class AuthorInputFilter implements InputFilter {
    final SettingPanel owner;

    AuthorInputFilter(SettingPanel owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean rejected = c == '\n' || c == '\r' || Character.isSurrogate(c)
                    || Character.getType(c) == Character.OTHER_SYMBOL;
            if (rejected && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!rejected && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as typed.
        return kept;
    }
}
