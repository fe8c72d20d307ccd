/*
 * Input filter that rebuilds the typed text without a fixed set of characters: four listed code
 * units (two of them high surrogates) plus every character in stopChar. When a removed high
 * surrogate is followed by a low surrogate, the pair is dropped together, so "a" + surrogate pair
 * + "b" becomes "ab".
 */
package com.ralderia.home.scan.camera;

import android.text.InputFilter;
import android.text.Spanned;

class EmojiInputFilter implements InputFilter {
    final ScanEditFragment fragment;

    EmojiInputFilter(ScanEditFragment fragment) {
        this.fragment = fragment;
    }

    String stopChar = "、|：“‘；，。《》？/\\[]";

    @Override
    public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l) {
        // The whole incoming text is scanned; the start, end and destination arguments are not
        // used.
        char ac[] = charsequence.toString().toCharArray();
        String s = "";
        for (int i1 = 0; i1 < ac.length; i1++) {
            char c = ac[i1];
            if (c == '\uD83C' || c == '\uD83D' || c == '\u2693' || c == '\u270C' || c == '\u263A' || stopChar.contains((new StringBuilder()).append(c).toString())) {
                // Dropping the low surrogate as well keeps a broken half-pair out of the result.
                if (Character.isHighSurrogate(c) && i1 + 1 < ac.length && Character.isLowSurrogate(ac[i1 + 1])) {
                    i1++;
                }
                continue;
            }
            String s1;
            s1 = (new StringBuilder()).append(s).append(c).toString();
            s = s1;

        }
        // A string is always returned, even when empty, so the filtered text replaces what was
        // typed.
        return s;
    }
}
