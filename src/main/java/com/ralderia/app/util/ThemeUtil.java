package com.ralderia.app.util;

import com.foxit.mobile.pdf.edit.R;

/**
 * The themes the app's own dialogs use.
 */
public class ThemeUtil {
    public static int getDialogTheme() {
        return R.style.rv_dialog_style;
    }
}
