package com.lantelix.commonlibrary.utils.dialog;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops the characters a file name can't hold from what is typed into the input dialog.
 */
class InputAlertFilter implements InputFilter {
    static final String forbidden = "\\/:*?\"<>|\n";
    final InputAlertDialog dialog;

    InputAlertFilter(InputAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (forbidden.indexOf(c) >= 0) {
                dropped = true;
            } else {
                kept.append(c);
            }
        }
        if (!dropped) {
            return null;
        }
        dialog.setErrorMessage("不能包含字符 \\ / : * ? \" < > |", true);
        return kept.toString();
    }
}
